/*
 * Wraps a compiler success message as a SendMessageEvent of type "success", passing source,
 * message code and parameters through unchanged.
 */
package ch.e2e.builder.compiler.event;

import ch.e2e.builder.base.message.SendMessageEvent;

import java.util.Map;

/**
 * A success message of the compiler, type "success".
 */
public class SendSuccessEvent extends SendMessageEvent {

  private static final long serialVersionUID = 1L;

  public SendSuccessEvent(Object source, String code, Map<String, String> parameter) {
    super(source, code, parameter, "success", "compiler", "compiler.message.view");
  }
}
