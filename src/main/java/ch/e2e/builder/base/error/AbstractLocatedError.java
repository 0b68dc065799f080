/*
 * Adds a model location and the id of the model element to a builder error. Both travel two ways:
 * as the extra parameters "location" and "element" of the translated text, and as optional
 * attributes of the error element, so toNode and the element constructor round-trip them.
 */
package ch.e2e.builder.base.error;

import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * An error that points at a place in the model: its location (a model path) and the id of the
 * original model element.
 */
public abstract class AbstractLocatedError extends AbstractBuilderError {

  private final String location;
  private final String originalElement;

  protected AbstractLocatedError(String code, Map<String, String> parameter, String originalElement) {
    this(code, parameter, null, originalElement);
  }

  protected AbstractLocatedError(String code, Map<String, String> parameter, String location, String originalElement) {
    super(code, parameter);
    this.location = location;
    this.originalElement = originalElement;
  }

  protected AbstractLocatedError(Element errorElement) {
    super(errorElement);
    // The hasAttribute checks make an attribute that was never written read back as null, not as
    // whatever getAttribute returns for a missing attribute.
    this.location = errorElement.hasAttribute("location") ? errorElement.getAttribute("location") : null;
    this.originalElement = errorElement.hasAttribute("originalElement") ? errorElement.getAttribute("originalElement") : null;
  }

  @Override
  public Map<String, String> getTypeParameter() {
    Map<String, String> parameter = super.getTypeParameter();
    // These two keys overwrite any stored parameter of the same name, and they are added even when
    // their value is null.
    parameter.put("location", location);
    parameter.put("element", originalElement);
    return parameter;
  }

  @Override
  public Element toNode(Document parent) {
    Element errorElement = super.toNode(parent);
    // Only values that are not null become attributes, which is why the element constructor tests
    // for their presence.
    if (location != null) {
      errorElement.setAttribute("location", location);
    }
    if (originalElement != null) {
      errorElement.setAttribute("originalElement", originalElement);
    }
    return errorElement;
  }
}
