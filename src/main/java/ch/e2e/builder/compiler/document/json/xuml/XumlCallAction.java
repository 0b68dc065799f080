package ch.e2e.builder.compiler.document.json.xuml;

/**
 * An action that calls a behavior.
 */
public abstract class XumlCallAction extends XumlAction {
}
