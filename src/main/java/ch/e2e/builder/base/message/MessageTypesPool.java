package ch.e2e.builder.base.message;

/**
 * Maps the type names of the messages of a module to their message types.
 */
public class MessageTypesPool {

  private MessageTypesPool() {
  }

  /**
   * The type name is the type itself, for every module.
   *
   * @param module the module of the message
   * @param type the type name, e.g. "error"
   * @return the message type
   */
  public static String getMessageType(String module, String type) {
    return type;
  }
}
