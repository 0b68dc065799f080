package ch.e2e.builder.compiler.document.json.xuml;

/**
 * An object node standing for an element of an array.
 */
public class XumlArrayElementNode extends XumlObjectNode {
}
