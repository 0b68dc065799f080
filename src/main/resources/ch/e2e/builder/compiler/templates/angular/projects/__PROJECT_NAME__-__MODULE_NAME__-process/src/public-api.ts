/*
 * The public API of the process library ${placeholder.angular.process.project.name}.
 */
export * from './lib/process.module';
