package ch.e2e.builder.base.xsltinterface;

/**
 * An action that runs a stylesheet. Its messages are grouped by its name.
 */
public interface XSLTAction {

  String getName();

  /**
   * @return the type of the message group for the action's messages
   */
  String getMessageGroupType();
}
