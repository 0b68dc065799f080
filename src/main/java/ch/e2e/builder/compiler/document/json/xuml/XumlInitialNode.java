package ch.e2e.builder.compiler.document.json.xuml;

/**
 * Start node of an activity.
 */
public class XumlInitialNode extends XumlNamed {
}
