/*
 * Compiler warning, type 1005, marked by the BuilderWarning interface. It can be built from a code
 * alone, from a code with parameters, or from a DOM element.
 */
package ch.e2e.builder.compiler.error;

import ch.e2e.builder.base.error.AbstractBuilderError;
import ch.e2e.builder.base.error.BuilderWarning;

import java.util.Collections;
import java.util.HashMap;

import org.w3c.dom.Element;

public class DefaultCompilerWarning extends AbstractBuilderError implements BuilderWarning {

  /**
   * Passes an immutable empty map as the parameters when only a code is given.
   */
  public DefaultCompilerWarning(String code) {
    super(code, Collections.emptyMap());
  }

  public DefaultCompilerWarning(String code, HashMap<String, String> parameterMap) {
    super(code, parameterMap);
  }

  public DefaultCompilerWarning(Element errorElement) {
    super(errorElement);
  }

  @Override
  public int getType() {
    return 1005;
  }
}
