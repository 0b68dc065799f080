import { NgModule } from '@angular/core';
import { BrowserModule } from '@angular/platform-browser';

import { AppComponent } from './app.component';
import { AppRoutingModule } from './app.routing.module';
import { ProcessListComponent } from './components/process-list/process-list.component';
import { UserComponent } from './components/user/user.component';
import { LibrariesModule } from './libraries.module';
import { MaterialModule } from './material.module';

/**
 * The application ${placeholder.project.name} (${placeholder.angular.main.project.name}).
 */
@NgModule({
  imports: [BrowserModule, AppRoutingModule, LibrariesModule, MaterialModule],
  declarations: [AppComponent, ProcessListComponent, UserComponent],
  bootstrap: [AppComponent]
})
export class AppModule {}
