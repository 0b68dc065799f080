import { CommonModule } from '@angular/common';
import { NgModule } from '@angular/core';

import { TaskComponent } from './task.component';
import { TaskRoutingModule } from './task.routing.module';

/**
 * The user task ${placeholder.angular.module.name} of ${placeholder.angular.process.project.name}:
 * it shows the form of ${placeholder.angular.form-dependency.project.name}.
 */
@NgModule({
  imports: [CommonModule, TaskRoutingModule],
  declarations: [TaskComponent]
})
export class TaskModule {}
