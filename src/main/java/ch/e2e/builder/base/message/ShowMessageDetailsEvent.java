package ch.e2e.builder.base.message;

import java.util.EventObject;

/**
 * Asks for the details of an error message, fired by the "Details" item of its group's popup.
 */
public class ShowMessageDetailsEvent extends EventObject {

  private static final long serialVersionUID = 1L;

  private E2EBuilderErrorMessage message;

  public ShowMessageDetailsEvent(XSLTMessageGroup source, E2EBuilderErrorMessage message) {
    super(source);
    this.message = message;
  }

  public E2EBuilderErrorMessage getMessage() {
    return message;
  }
}
