/*
 * Wraps a compiler information message as a SendMessageEvent of type "info", passing source,
 * message code and parameters through unchanged.
 */
package ch.e2e.builder.compiler.event;

import ch.e2e.builder.base.message.SendMessageEvent;

import java.util.Map;

/**
 * An information message of the compiler, type "info".
 */
public class SendInfoEvent extends SendMessageEvent {

  private static final long serialVersionUID = 1L;

  public SendInfoEvent(Object source, String code, Map<String, String> parameter) {
    super(source, code, parameter, "info", "compiler", "compiler.message.view");
  }
}
