package ch.e2e.builder.compiler.document.json.xuml;

/**
 * A pin of an action; its direction is "in", "out", "inout" or "target" (the object the
 * operation is called on).
 */
public class XumlPin extends XumlParameter {
}
