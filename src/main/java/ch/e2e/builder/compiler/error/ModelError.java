/*
 * Error located at a model element, type 1023. Constructors that take a code pass null as the
 * location and keep the element reference as originalElement.
 */
package ch.e2e.builder.compiler.error;

import ch.e2e.builder.base.error.AbstractLocatedError;

import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.Element;

public class ModelError extends AbstractLocatedError {

  /**
   * Starts with an empty mutable parameter map.
   */
  public ModelError(String code, String originalElement) {
    super(code, new HashMap<>(), null, originalElement);
  }

  public ModelError(String code, Map<String, String> parameter, String originalElement) {
    super(code, parameter, null, originalElement);
  }

  public ModelError(Element errorElement) {
    super(errorElement);
  }

  @Override
  public int getType() {
    return 1023;
  }
}
