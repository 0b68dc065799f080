/*
 * Warning located at a model element, type 1025, marked by BuilderWarning. Its constructors pass
 * null as the location and the element reference as originalElement.
 */
package ch.e2e.builder.compiler.error;

import ch.e2e.builder.base.error.AbstractLocatedError;
import ch.e2e.builder.base.error.BuilderWarning;

import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.Element;

public class ModelWarning extends AbstractLocatedError implements BuilderWarning {

  public ModelWarning(String code, String originalElement) {
    super(code, new HashMap<>(), null, originalElement);
  }

  public ModelWarning(String code, Map<String, String> parameter, String originalElement) {
    super(code, parameter, null, originalElement);
  }

  public ModelWarning(Element errorElement) {
    super(errorElement);
  }

  @Override
  public int getType() {
    return 1025;
  }
}
