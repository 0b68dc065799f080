import { NgModule } from '@angular/core';

import { FormComponent } from './form.component';
import { FormRoutingModule } from './form.routing.module';

/**
 * The form ${placeholder.angular.module.name}, shown at the route of this module.
 */
@NgModule({
  imports: [FormComponent, FormRoutingModule],
  exports: [FormComponent]
})
export class FormModule {}
