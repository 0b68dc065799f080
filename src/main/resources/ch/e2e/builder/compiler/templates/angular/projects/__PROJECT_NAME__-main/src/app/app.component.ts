import { Component } from '@angular/core';

import css from './css.json';

/**
 * The frame of the application ${placeholder.project.name}: a header with the user, and the page
 * of the route below it.
 */
@Component({
  selector: 'app-root',
  templateUrl: './app.component.html'
})
export class AppComponent {
  readonly title = '${placeholder.project.name}';
  readonly css = css;
}
