package ch.e2e.builder.compiler.document.json.xuml;

/**
 * An action that raises the exception object given by its pin.
 */
public class XumlSendExceptionAction extends XumlAction {
}
