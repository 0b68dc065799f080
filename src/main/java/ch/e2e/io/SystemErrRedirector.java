/*
 * Ties the redirector to standard error, with one shared instance from getInstance, since the
 * constructor is private.
 */
package ch.e2e.io;

import java.io.PrintStream;

/**
 * Redirects System.err to the registered destinations while enabled.
 */
public class SystemErrRedirector extends SystemStreamRedirector {
  private static final SystemErrRedirector instance = new SystemErrRedirector();

  private SystemErrRedirector() {
  }

  public static SystemErrRedirector getInstance() {
    return instance;
  }

  @Override
  PrintStream getStream() {
    // Read on each call, so it returns whatever stream System.setErr last installed.
    return System.err;
  }

  @Override
  void setStream(PrintStream stream) {
    System.setErr(stream);
  }
}
