/*
 * The public API of the task library ${placeholder.angular.task.project.name}.
 */
export * from './lib/task.component';
export * from './lib/task.module';
