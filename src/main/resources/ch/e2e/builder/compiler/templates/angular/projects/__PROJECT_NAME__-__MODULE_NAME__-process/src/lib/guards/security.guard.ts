import { CanActivateFn } from '@angular/router';

import security from './security.json';

/**
 * Opens the route of a user task (its data "task") only if security.json lists the task.
 */
export const securityGuard: CanActivateFn = route => (security.tasks as string[]).includes(route.data['task']);
