/*
 * Deployment error, type 1006, marked through its interfaces as both a warning and a fatal error.
 * It can carry an optional DeployErrorHandler, which is set after construction.
 */
package ch.e2e.builder.compiler.error;

import ch.e2e.builder.base.error.AbstractBuilderError;
import ch.e2e.builder.base.error.BuilderFatalError;
import ch.e2e.builder.base.error.BuilderWarning;

import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.Element;

public class DeployError extends AbstractBuilderError implements BuilderWarning, BuilderFatalError {

  /**
   * No constructor sets this field; it stays null until setErrorHandler is called.
   */
  private DeployErrorHandler errorHandler;

  public DeployError(String code, Map<String, String> parameter) {
    super(code, parameter);
  }

  /**
   * Starts with an empty mutable map when only a code is given.
   */
  public DeployError(String code) {
    super(code, new HashMap<>());
  }

  public DeployError(Element errorElement) {
    super(errorElement);
  }

  public DeployErrorHandler getErrorHandler() {
    return errorHandler;
  }

  public void setErrorHandler(DeployErrorHandler errorHandler) {
    this.errorHandler = errorHandler;
  }

  @Override
  public int getType() {
    return 1006;
  }
}
