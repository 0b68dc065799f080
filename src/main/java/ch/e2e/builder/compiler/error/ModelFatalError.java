/*
 * Fatal model error, type 1024, marked by BuilderFatalError and tied to the model element it came
 * from.
 */
package ch.e2e.builder.compiler.error;

import ch.e2e.builder.base.error.AbstractLocatedError;
import ch.e2e.builder.base.error.BuilderFatalError;

import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.Element;

public class ModelFatalError extends AbstractLocatedError implements BuilderFatalError {

  /**
   * Uses the base constructor that takes code, parameters and element, while the parameter variant
   * below passes an explicit null location.
   */
  public ModelFatalError(String code, String originalElement) {
    super(code, new HashMap<>(), originalElement);
  }

  public ModelFatalError(String code, Map<String, String> parameter, String originalElement) {
    super(code, parameter, null, originalElement);
  }

  public ModelFatalError(Element errorElement) {
    super(errorElement);
  }

  @Override
  public int getType() {
    return 1024;
  }
}
