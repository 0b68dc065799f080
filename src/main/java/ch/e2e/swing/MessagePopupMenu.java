package ch.e2e.swing;

import javax.swing.JPopupMenu;

/**
 * The popup menu of a message. Subclasses add their menu items in addItems, which the
 * constructor calls.
 */
public class MessagePopupMenu extends JPopupMenu {

  private static final long serialVersionUID = 1L;

  private Message message;

  /**
   * A popup without a message, for subclasses.
   */
  protected MessagePopupMenu() {
    this(null);
  }

  public MessagePopupMenu(Message message) {
    this.message = message;
    addItems();
  }

  /**
   * Adds the menu items. This base popup has none.
   */
  protected void addItems() {
  }

  public Message getMessage() {
    return message;
  }

  public void setMessage(Message message) {
    this.message = message;
  }
}
