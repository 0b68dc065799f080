import { Component } from '@angular/core';

/**
 * The user of the session: the session's "user" item, else "guest".
 */
@Component({
  selector: 'app-user',
  templateUrl: './user.component.html',
  styleUrls: ['./user.component.scss']
})
export class UserComponent {
  readonly name = sessionStorage.getItem('user') ?? 'guest';
}
