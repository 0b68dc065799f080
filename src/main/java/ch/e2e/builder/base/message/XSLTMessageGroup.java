package ch.e2e.builder.base.message;

import ch.e2e.builder.base.xsltinterface.XSLTAction;
import ch.e2e.event.EventController;
import ch.e2e.swing.Message;
import ch.e2e.swing.MessageGroup;
import ch.e2e.swing.MessagePopupMenu;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

/**
 * Message group implementation for all "dynamically created" message groups,
 * i.e. groups corresponding to xslt actions
 */
public class XSLTMessageGroup extends MessageGroup {
  /**
   * Set only through setXSLTAction after construction. getName dereferences it, so getName throws
   * NullPointerException until an action is set.
   */
  private XSLTAction xsltAction;
  private MessagePopupMenu detailsPopup;
  
  /**
   * Calls the super method and creates the details popup
   */
  public XSLTMessageGroup(String name) {
    super(name);
    // A single popup instance is created per group and shared by all of its error messages.
    detailsPopup = new DetailsPopup();
  }
  
  /**
   * Returns the message group's xslt action
   * 
   * @return the xsl action
   */
  public XSLTAction getXSLTAction() {
    return xsltAction;
  }
  
  /**
   * Sets the message group's xslt action
   * 
   * @param action the action
   */
  public void setXSLTAction(XSLTAction action) {
    xsltAction = action;
  }

  /**
   * Returns the name of the action associated with the message group
   * 
   * @return the action name
   */
  public String getName() {
    return xsltAction.getName();
  }
  
  /**
   * No execution action for this groups
   * 
   * @return null
   */
  public ActionListener getExecuteAction() {
    return null;
  }
  
  /**
   * {@inheritDoc}
   * <p>
   * This implementation returns the details popup
   * if the message is an error message and calls the super method otherwise.
   */
  public MessagePopupMenu getMessagePopup(Message message) {
    MessagePopupMenu result;
    // Only E2EBuilderErrorMessage gets the details popup. The cast in DetailsPopup's listener
    // relies on this check.
    if (message instanceof E2EBuilderErrorMessage) {
      result = detailsPopup;
      detailsPopup.setMessage(message);
    } else {
      result = super.getMessagePopup(message);
    }
    return result;
  }
  
  private class DetailsPopup extends MessagePopupMenu {
    protected void addItems() {
      JMenuItem details = new JMenuItem("Details");
      details.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          // The event carries this group as source, together with the message the popup currently
          // shows.
          EventController.fire(new ShowMessageDetailsEvent(XSLTMessageGroup.this,
             (E2EBuilderErrorMessage)DetailsPopup.this.getMessage()));
        }
      });
      add(details);
    }
  }
}
