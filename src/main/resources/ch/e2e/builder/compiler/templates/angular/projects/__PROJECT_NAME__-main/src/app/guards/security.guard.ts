import { CanActivateFn } from '@angular/router';

/**
 * Guards the route of each process (app.routing.module.ts): every user may open every process.
 */
export const securityGuard: CanActivateFn = () => true;
