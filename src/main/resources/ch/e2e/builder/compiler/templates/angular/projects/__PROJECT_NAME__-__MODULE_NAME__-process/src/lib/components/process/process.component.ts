import { Component } from '@angular/core';

import { columns, instances } from './instanceList';

/**
 * The process ${placeholder.angular.module.name}: the list of its instances, and the page of the
 * chosen route below it.
 */
@Component({
  templateUrl: './process.component.html'
})
export class ProcessComponent {
  readonly name = '${placeholder.angular.module.name}';
  readonly columns = columns;
  readonly instances = instances;
}
