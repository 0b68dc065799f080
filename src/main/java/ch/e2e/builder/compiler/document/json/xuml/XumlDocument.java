package ch.e2e.builder.compiler.document.json.xuml;

import ch.e2e.builder.compiler.document.JsonDocument;

/**
 * An xuml element that is the root of a model document (project, package, class, behavior, form,
 * ...).
 */
public interface XumlDocument extends JsonDocument {
}
