/*
 * Behavior edge subtype with no members of its own; it distinguishes object flows by type.
 */
package ch.e2e.builder.compiler.document.json.xuml;

public class XumlObjectFlow extends XumlBehaviorEdge {
}
