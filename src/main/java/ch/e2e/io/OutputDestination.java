package ch.e2e.io;

/**
 * Receives the console output that a redirector sends to it.
 */
public interface OutputDestination {

  void println();

  void println(String outString);

  void print(String outString);
}
