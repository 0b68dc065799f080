package ch.e2e.builder.base.error;

import java.util.Map;

import org.w3c.dom.Element;

/**
 * An error that a stylesheet reports, located by the model path it was working on.
 */
public abstract class AbstractXSLTError extends AbstractLocatedError {

  protected AbstractXSLTError(String code, Map<String, String> parameter, String location) {
    super(code, parameter, location, null);
  }

  protected AbstractXSLTError(String code, Map<String, String> parameter, String location, String originalLocation) {
    super(code, parameter, location, originalLocation);
  }

  protected AbstractXSLTError(Element errorElement) {
    super(errorElement);
  }
}
