package ch.e2e.builder.base.message;

import java.util.EventObject;
import java.util.Map;

/**
 * Event that carries a builder message to the views that show it.
 */
public class SendMessageEvent extends EventObject {

  private static final long serialVersionUID = 1L;

  private E2EBuilderMessage message;

  /**
   * @param source the sender, also the source of the message
   * @param code the message code, or a text without translation
   * @param parameter the values of the message placeholders, may be null
   * @param type the message type: "error", "fatalerror", "warning", "info", "success", "status"
   * @param module the module whose translations apply, e.g. "compiler"
   * @param view the view meant to show the message (GUI leftover, not kept)
   */
  public SendMessageEvent(Object source, String code, Map<String, String> parameter, String type,
      String module, String view) {
    super(source);
    message = new E2EBuilderMessage(source, code, parameter, type, module);
  }

  public E2EBuilderMessage getMessage() {
    return message;
  }
}
