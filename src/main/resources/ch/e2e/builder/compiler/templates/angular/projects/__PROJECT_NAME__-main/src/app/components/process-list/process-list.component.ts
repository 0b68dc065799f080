import { Component, Type, inject } from '@angular/core';
import { Router } from '@angular/router';

import { FormService } from '../../services/form.service';

/**
 * The start page: the processes of the application (the routes of app.routing.module.ts) and its
 * forms (FormService); a form chosen is shown below the lists.
 */
@Component({
  selector: 'app-process-list',
  templateUrl: './process-list.component.html'
})
export class ProcessListComponent {
  private readonly formService = inject(FormService);

  readonly processes = inject(Router).config
    .filter(route => route.data?.['process'])
    .map(route => ({ path: route.path, name: route.data?.['process'] as string }));
  readonly forms = this.formService.names();
  form?: Type<unknown>;
  data: { [attribute: string]: unknown } = {};

  show(name: string): void {
    this.formService.load(name).then(form => {
      this.data = {};
      this.form = form;
    });
  }
}
