package ch.e2e.builder.compiler.document.json.xuml;

/**
 * End node of an activity.
 */
public class XumlActivityFinalNode extends XumlNamed {
}
