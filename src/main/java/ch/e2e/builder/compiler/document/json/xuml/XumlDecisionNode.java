package ch.e2e.builder.compiler.document.json.xuml;

/**
 * Decision node; its outgoing control flows carry guards.
 */
public class XumlDecisionNode extends XumlNamed {
}
