/*
 * Sends a status message that uses the compiler module's translations. SendMessageEvent does not
 * keep the view name passed here.
 */
package ch.e2e.builder.base.message;

import java.util.HashMap;

/**
 * A status message of the compiler.
 */
public class SendStatusEvent extends SendMessageEvent {

  private static final long serialVersionUID = 1L;

  public SendStatusEvent(Object source, String code, HashMap<String, String> parameter) {
    super(source, code, parameter, "status", "compiler", "compiler.message.view");
  }
}
