import { Component, inject } from '@angular/core';
import { ActivatedRoute } from '@angular/router';

/**
 * The user tasks of the process ${placeholder.angular.module.name} (the route's data "tasks"), to
 * choose one.
 */
@Component({
  templateUrl: './select-task.component.html'
})
export class SelectTaskComponent {
  readonly tasks: { path: string, name: string }[] = inject(ActivatedRoute).snapshot.data['tasks'];
}
