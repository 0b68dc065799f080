import { Component } from '@angular/core';

/**
 * The page of the process ${placeholder.angular.module.name} before an instance is chosen.
 */
@Component({
  templateUrl: './default.component.html'
})
export class DefaultComponent {}
