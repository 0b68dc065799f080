package ch.e2e.swing;

import java.awt.event.ActionListener;

/**
 * A named group of messages, with the popup menu shown for its messages.
 */
public class MessageGroup {

  private String name;

  public MessageGroup(String name) {
    this.name = name;
  }

  public String getName() {
    return name;
  }

  /**
   * @return the action that executes the group, null when there is none
   */
  public ActionListener getExecuteAction() {
    return null;
  }

  /**
   * @return a new popup menu for the message
   */
  public MessagePopupMenu getMessagePopup(Message message) {
    return new MessagePopupMenu(message);
  }
}
