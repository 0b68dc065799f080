package ch.e2e.builder.base.io;

/**
 * An id file that is not of the version UniqueIdService reads.
 */
public class WrongIDFileVersionException extends Exception {

  public WrongIDFileVersionException(String message) {
    super(message);
  }
}
