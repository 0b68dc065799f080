package ch.e2e.builder.compiler.document.json.xuml;

/**
 * A parameter of a behavior (activity, execution, mapping, action script).
 */
public class XumlBehaviorParameter extends XumlParameter {
}
