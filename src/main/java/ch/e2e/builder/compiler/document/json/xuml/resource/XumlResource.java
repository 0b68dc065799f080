package ch.e2e.builder.compiler.document.json.xuml.resource;

import ch.e2e.builder.compiler.document.json.xuml.XumlNamed;

/**
 * A named resource of the model.
 */
public class XumlResource extends XumlNamed {
}
