import { inject } from '@angular/core';
import { CanActivateFn, Router } from '@angular/router';

/**
 * With a single user task (the route's data "tasks"), opens it at once instead of the choice.
 */
export const selectTaskGuard: CanActivateFn = (route, state) => {
  const tasks: { path: string }[] = route.data['tasks'];
  return tasks.length === 1 ? inject(Router).parseUrl(state.url + '/' + tasks[0].path) : true;
};
