package ch.e2e.builder.base.message;

import ch.e2e.swing.MessageGroup;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds one message group per module and xslt action name.
 */
public class MessageGroupsPool {

  private static final MessageGroupsPool instance = new MessageGroupsPool();

  private final Map<String, MessageGroup> groups = new HashMap<>();

  private MessageGroupsPool() {
  }

  public static MessageGroupsPool getInstance() {
    return instance;
  }

  /**
   * Returns the group of the action, created on first use.
   *
   * @param module the module of the message
   * @param actionName the name of the xslt action
   * @param groupType the group type of the action (every action gets an XSLTMessageGroup)
   * @return the group for module and action name
   */
  public synchronized MessageGroup getMessageGroup(String module, String actionName, String groupType) {
    return groups.computeIfAbsent(module + "/" + actionName, key -> new XSLTMessageGroup(actionName));
  }
}
