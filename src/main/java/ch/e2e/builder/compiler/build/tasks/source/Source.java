package ch.e2e.builder.compiler.build.tasks.source;

/**
 * Something a task reads: a project file, a class path resource or the output of another task.
 */
public interface Source {

	/**
	 * The hash of the content. Null or "" means unknown, which makes every task reading this
	 * source out of date.
	 */
	String getHash();
}
