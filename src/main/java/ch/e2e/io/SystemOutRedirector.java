/*
 * Ties the redirector to standard output, with one shared instance from getInstance, since the
 * constructor is private.
 */
package ch.e2e.io;

import java.io.PrintStream;

/**
 * Redirects System.out to the registered destinations while enabled.
 */
public class SystemOutRedirector extends SystemStreamRedirector {
  private static final SystemOutRedirector instance = new SystemOutRedirector();

  private SystemOutRedirector() {
  }

  public static SystemOutRedirector getInstance() {
    return instance;
  }

  @Override
  PrintStream getStream() {
    // Read on each call, so it returns whatever stream System.setOut last installed.
    return System.out;
  }

  @Override
  void setStream(PrintStream stream) {
    System.setOut(stream);
  }
}
