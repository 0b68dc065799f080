package ch.e2e.builder.compiler.build.tasks.source;

import ch.e2e.builder.compiler.document.JsonDocument;

/**
 * A source holding a project JSON document (in its XML form), read into its binding class.
 */
public interface JsonDocumentSource extends Source {

	/**
	 * The document read as the given binding class, or null when it cannot be read; a file of the
	 * project folder that cannot be read throws instead.
	 */
	<T extends JsonDocument> T getJsonDocument(Class<T> type);
}
