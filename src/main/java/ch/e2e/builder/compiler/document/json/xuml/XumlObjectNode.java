package ch.e2e.builder.compiler.document.json.xuml;

/**
 * A typed object in a behavior.
 */
public class XumlObjectNode extends XumlTyped {
}
