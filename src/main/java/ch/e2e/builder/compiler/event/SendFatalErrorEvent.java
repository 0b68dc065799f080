/*
 * Wraps a fatal compiler error as a SendMessageEvent of type "fatalerror", passing source, message
 * code and parameters through unchanged.
 */
package ch.e2e.builder.compiler.event;

import ch.e2e.builder.base.message.SendMessageEvent;

import java.util.Map;

/**
 * A fatal error of the compiler, type "fatalerror".
 */
public class SendFatalErrorEvent extends SendMessageEvent {

  private static final long serialVersionUID = 1L;

  public SendFatalErrorEvent(Object source, String code, Map<String, String> parameter) {
    super(source, code, parameter, "fatalerror", "compiler", "compiler.message.view");
  }
}
