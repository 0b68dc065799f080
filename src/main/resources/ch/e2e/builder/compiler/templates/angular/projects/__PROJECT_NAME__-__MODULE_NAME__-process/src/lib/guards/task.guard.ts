import { CanActivateFn } from '@angular/router';

/**
 * Opens the route of a user task only if the route names one (its data "task").
 */
export const taskGuard: CanActivateFn = route => !!route.data['task'];
