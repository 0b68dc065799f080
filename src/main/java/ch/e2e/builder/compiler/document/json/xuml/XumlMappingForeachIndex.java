package ch.e2e.builder.compiler.document.json.xuml;

/**
 * The current index inside a mapping foreach.
 */
public class XumlMappingForeachIndex extends XumlObjectNode {
}
