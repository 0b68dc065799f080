import { inject } from '@angular/core';
import { CanActivateFn, Router } from '@angular/router';

import { instances } from '../components/process/instanceList';

/**
 * Opens an instance only if it exists; else back to the start page.
 */
export const instanceGuard: CanActivateFn = route =>
  instances.some(instance => instance['id'] === route.paramMap.get('instance')) || inject(Router).parseUrl('/');
