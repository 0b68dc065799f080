package ch.e2e.builder.compiler.document;

/**
 * Marks a class that is the root of a model document read from JSON (and written as XML) through
 * the MOXy binding; the bound type of JsonDocumentSource.getJsonDocument.
 */
public interface JsonDocument {
}
