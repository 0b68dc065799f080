/*
 * Wraps a compiler error as a SendMessageEvent of type "error", passing source, message code and
 * parameter map through unchanged.
 */
package ch.e2e.builder.compiler.event;

import ch.e2e.builder.base.message.SendMessageEvent;

import java.util.Map;

/**
 * An error of the compiler, type "error".
 */
public class SendErrorEvent extends SendMessageEvent {

  private static final long serialVersionUID = 1L;

  public SendErrorEvent(Object source, String code, Map<String, String> parameter) {
    // The last two strings are the same in all five compiler event classes.
    super(source, code, parameter, "error", "compiler", "compiler.message.view");
  }
}
