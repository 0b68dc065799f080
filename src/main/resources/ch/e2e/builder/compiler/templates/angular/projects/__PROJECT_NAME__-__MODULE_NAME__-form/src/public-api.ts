/*
 * The public API of the form library ${placeholder.angular.form.project.name}.
 */
export * from './lib/form.component';
export * from './lib/form.module';
