import { CommonModule } from '@angular/common';
import { NgModule } from '@angular/core';

/**
 * The UI modules that the components of ${placeholder.angular.main.project.name} use.
 */
@NgModule({
  exports: [CommonModule]
})
export class MaterialModule {}
