import { Component, inject } from '@angular/core';
import { ActivatedRoute, Router } from '@angular/router';

import { instances } from '../process/instanceList';

/**
 * Starts an instance of the process ${placeholder.angular.module.name} and opens it.
 */
@Component({
  templateUrl: './start.component.html'
})
export class StartComponent {
  private readonly router = inject(Router);
  private readonly route = inject(ActivatedRoute);

  start(): void {
    const id = String(instances.length + 1);
    instances.push({ id, started: new Date().toISOString() });
    this.router.navigate(['../instance', id], { relativeTo: this.route });
  }
}
