package ch.e2e.builder.compiler.error;

import ch.e2e.builder.base.error.AbstractBuilderError;

import java.util.Collections;

/**
 * The Java wrappers did not compile; the details are the compiler's messages.
 */
public class JavaCompileError extends AbstractBuilderError {

  public JavaCompileError(String details) {
    super("error.java.compile", Collections.singletonMap("details", details));
  }

  @Override
  public int getType() {
    return 1008;
  }
}
