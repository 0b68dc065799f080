package ch.e2e.builder.base.message;

import ch.e2e.builder.base.resource.E2EBuilderTranslator;
import ch.e2e.builder.base.xsltinterface.XSLTAction;
import ch.e2e.swing.Message;
import ch.e2e.swing.MessageGroup;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Wrapper class for messages fired by the builder and that can be translated using
 * the translations of their module.
 */
public class E2EBuilderMessage extends Message {
  /**
   * The pattern is two-digit day, month, four-digit year and 24-hour time. The trailing space
   * separates this prefix from the message text.
   */
  private static SimpleDateFormat dateFormatter =
      new SimpleDateFormat("dd.MM.yyyy HH:mm:ss ");
  private String module;
  private Date date;

  public E2EBuilderMessage(Object source, String code, String module) {
    // This short form passes an empty parameter map, a null type and no group.
    this(source, code, new HashMap<String, String>(), null, module);
  }
  
  public E2EBuilderMessage(Object source, String code, Map<String, String> parameter, String type, String module) {
    this(source, code, null, parameter, type, module);
  }

  public E2EBuilderMessage(Object source, String code, MessageGroup group, Map<String, String> parameter, String type, String module) {
    super(code, group,
        parameter, MessageTypesPool.getMessageType(module, type));
    
    this.module = module;
    // The timestamp is taken at construction. setDate can replace it before the prefix is
    // formatted.
    date = new Date();

    // For messages from an XSLTAction, the group passed in is replaced by the module's group for
    // that action's name and group type. The action is attached only when that group is an
    // XSLTMessageGroup.
    if (source instanceof XSLTAction) {
      XSLTAction xsltAction = (XSLTAction)source;
      MessageGroup messageGroup = MessageGroupsPool.getInstance().
          getMessageGroup(module,
                          xsltAction.getName(),
                          xsltAction.getMessageGroupType());
      setGroup(messageGroup);
      if (messageGroup instanceof XSLTMessageGroup) {
        ((XSLTMessageGroup)messageGroup).setXSLTAction(xsltAction);
      }
    }
  }

  public void setDate(Date date) {
    this.date = date;
  }
  
  protected String getMessagePrefix() {
    return dateFormatter.format(date);
  }
  
  /**
   * Creates a string based representation for this message. Uses the key
   * "code.short" to perform a module specific lookup for a translation of
   * the message. If there is no translation found, the message code is
   * used instead.
   *
   * @return the module specific text representation of the message
   */
  @Override
  public String getMessage() {
    // "<code>.short" is looked up first, with the bare code as fallback. getParameterizedMessage
    // then translates that result once more before parameters are filled in.
    return getMessagePrefix() +
      getParameterizedMessage(
          E2EBuilderTranslator.getModuleTranslation(
              module,
              getCode() + ".short",
              getCode()));
  }
  
  /**
   * Returns the parameterized message as defined in the super method but looks up
   * a module specific translation for the message base first.
   * 
   * @param message the message base
   * @return the module specific parameterized message
   */
  @Override
  protected String getParameterizedMessage(String message) {
    // The text serves as its own lookup key and as the fallback, so text without a translation
    // passes through unchanged.
    message = E2EBuilderTranslator.getModuleTranslation(
        module, message, message);
    return super.getParameterizedMessage(message);
  }

  /**
   * Returns the context module for this message
   * 
   * @return the module
   */
  public String getModule() {
    return module;
  }
}
