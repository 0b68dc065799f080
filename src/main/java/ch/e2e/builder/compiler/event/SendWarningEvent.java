/*
 * Wraps a compiler warning as a SendMessageEvent of type "warning", passing source, message code
 * and parameters through unchanged.
 */
package ch.e2e.builder.compiler.event;

import ch.e2e.builder.base.message.SendMessageEvent;

import java.util.Map;

/**
 * A warning of the compiler, type "warning".
 */
public class SendWarningEvent extends SendMessageEvent {

  private static final long serialVersionUID = 1L;

  public SendWarningEvent(Object source, String code, Map<String, String> parameter) {
    super(source, code, parameter, "warning", "compiler", "compiler.message.view");
  }
}
