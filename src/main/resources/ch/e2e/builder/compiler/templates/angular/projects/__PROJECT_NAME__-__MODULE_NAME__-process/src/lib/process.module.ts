import { CommonModule } from '@angular/common';
import { NgModule } from '@angular/core';

import { DefaultComponent } from './components/default/default.component';
import { InstanceComponent } from './components/instance/instance.component';
import { ProcessComponent } from './components/process/process.component';
import { SelectTaskComponent } from './components/select-task/select-task.component';
import { StartComponent } from './components/start/start.component';
import { ProcessRoutingModule } from './process.routing.module';

/**
 * The process ${placeholder.angular.module.name}: its instances, and the user tasks of an instance
 * (process.routing.module.ts).
 */
@NgModule({
  imports: [CommonModule, ProcessRoutingModule],
  declarations: [DefaultComponent, InstanceComponent, ProcessComponent, SelectTaskComponent, StartComponent]
})
export class ProcessModule {}
