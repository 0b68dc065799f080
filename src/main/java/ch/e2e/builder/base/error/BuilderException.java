package ch.e2e.builder.base.error;

/**
 * An exception that carries the message code under which an error handler records it.
 */
public class BuilderException extends Exception {

  private final String code;

  public BuilderException(String code, Throwable cause) {
    super(cause);
    this.code = code;
  }

  public String getCode() {
    return code;
  }
}
