package ch.e2e.builder.base.message;

/**
 * A warning of the test cases, type "warning", as a text without translation.
 */
public class SendWarningEvent extends SendMessageEvent {

  private static final long serialVersionUID = 1L;

  public SendWarningEvent(Object source, String text) {
    super(source, text, null, "warning", "trace", "trace.message.view");
  }
}
