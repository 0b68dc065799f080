package ch.e2e.swing;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A message shown to the user: a code (or text) with parameters, a type and a group.
 */
public class Message {
  /**
   * A placeholder is a parameter name in braces, e.g. {absolute path} or {document.name}.
   */
  private static final Pattern PLACEHOLDER = Pattern.compile("\\{([^{}]+)\\}");

  private String code;
  private MessageGroup group;
  private Map<String, String> parameter;
  private String type;

  /**
   * @param code the message code or text
   * @param group the message group, may be null
   * @param parameter the values of the placeholders, may be null
   * @param type the message type, e.g. "error"
   */
  public Message(String code, MessageGroup group, Map<String, String> parameter, String type) {
    this.code = code;
    this.group = group;
    this.parameter = parameter;
    this.type = type;
  }

  public String getCode() {
    return code;
  }

  public void setGroup(MessageGroup group) {
    this.group = group;
  }

  /**
   * @return the code with its placeholders filled in
   */
  public String getMessage() {
    return getParameterizedMessage(code);
  }

  /**
   * Replaces each {name} in the text by the value of parameter name. Placeholders without a
   * parameter stay as they are; a null value gives an empty text. The values are inserted once,
   * so braces in a value are not expanded again.
   *
   * @param message the text with placeholders
   * @return the text with the parameter values
   */
  protected String getParameterizedMessage(String message) {
    if (message == null || parameter == null || parameter.isEmpty()) {
      return message;
    }
    Matcher matcher = PLACEHOLDER.matcher(message);
    StringBuilder result = new StringBuilder();
    while (matcher.find()) {
      String name = matcher.group(1);
      String replacement;
      if (parameter.containsKey(name)) {
        String value = parameter.get(name);
        replacement = value == null ? "" : value;
      } else {
        replacement = matcher.group();
      }
      matcher.appendReplacement(result, Matcher.quoteReplacement(replacement));
    }
    matcher.appendTail(result);
    return result.toString();
  }
}
