package ch.e2e.builder.base.project;

/**
 * Thrown when the settings of a project can't be read.
 */
public class ProjectInstantiationException extends Exception {
  public ProjectInstantiationException(String message) {
    super(message);
  }

  public ProjectInstantiationException(String message, Throwable cause) {
    super(message, cause);
  }
}
