package ch.e2e.builder.base.message;

import java.util.Map;

/**
 * An error message of the builder; its group can show details for it.
 */
public class E2EBuilderErrorMessage extends E2EBuilderMessage {

  public E2EBuilderErrorMessage(Object source, String code, Map<String, String> parameter, String module) {
    super(source, code, parameter, "error", module);
  }
}
