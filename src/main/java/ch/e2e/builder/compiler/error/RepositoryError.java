/*
 * Repository error with type number 1012, created from a code and parameters or restored from a
 * serialized DOM element.
 */
package ch.e2e.builder.compiler.error;

import ch.e2e.builder.base.error.AbstractBuilderError;

import java.util.Map;

import org.w3c.dom.Element;

public class RepositoryError extends AbstractBuilderError {

  public RepositoryError(Element errorElement) {
    super(errorElement);
  }

  public RepositoryError(String code, Map<String, String> parameter) {
    super(code, parameter);
  }

  @Override
  public int getType() {
    return 1012;
  }
}
