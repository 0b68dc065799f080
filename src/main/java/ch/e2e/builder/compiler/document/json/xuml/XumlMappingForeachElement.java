package ch.e2e.builder.compiler.document.json.xuml;

/**
 * The current element inside a mapping foreach.
 */
public class XumlMappingForeachElement extends XumlObjectNode {
}
