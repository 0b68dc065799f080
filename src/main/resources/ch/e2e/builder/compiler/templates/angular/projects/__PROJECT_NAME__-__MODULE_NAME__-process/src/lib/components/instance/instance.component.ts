import { Component, inject } from '@angular/core';
import { ActivatedRoute } from '@angular/router';

/**
 * An instance of the process ${placeholder.angular.module.name}, with the page of its user task
 * below it.
 */
@Component({
  templateUrl: './instance.component.html'
})
export class InstanceComponent {
  readonly id = inject(ActivatedRoute).snapshot.paramMap.get('instance');
}
