package ch.e2e.builder.base.message;

/**
 * An error of the test cases, type "error", as a text without translation.
 */
public class SendErrorEvent extends SendMessageEvent {

  private static final long serialVersionUID = 1L;

  public SendErrorEvent(Object source, String text) {
    super(source, text, null, "error", "trace", "trace.message.view");
  }
}
