package ch.e2e.builder.base.error;

import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * An error, warning or fatal error of the builder: a message code with its parameters. It is
 * written to an error log as
 * <code>&lt;error type="1004" code="..."&gt;&lt;parameter name="..." value="..."/&gt;&lt;/error&gt;</code>
 * and read back from that element.
 */
public abstract class AbstractBuilderError {

  private final String code;
  private final Map<String, String> parameter;

  protected AbstractBuilderError(String code, Map<String, String> parameter) {
    this.code = code;
    this.parameter = parameter == null ? new HashMap<>() : new HashMap<>(parameter);
  }

  protected AbstractBuilderError(Element errorElement) {
    this.code = errorElement.getAttribute("code");
    this.parameter = new HashMap<>();
    NodeList children = errorElement.getChildNodes();
    for (int i = 0; i < children.getLength(); i++) {
      Node child = children.item(i);
      if (child instanceof Element && "parameter".equals(child.getNodeName())) {
        parameter.put(((Element)child).getAttribute("name"), ((Element)child).getAttribute("value"));
      }
    }
  }

  public abstract int getType();

  /**
   * The message code under which the text of this error is translated.
   */
  public String getTypeCode() {
    return code;
  }

  /**
   * A mutable copy of the parameters that fill the translated text.
   */
  public Map<String, String> getTypeParameter() {
    return new HashMap<>(parameter);
  }

  public Element toNode(Document parent) {
    Element errorElement = parent.createElement("error");
    errorElement.setAttribute("type", String.valueOf(getType()));
    errorElement.setAttribute("code", code);
    for (Map.Entry<String, String> entry : parameter.entrySet()) {
      Element parameterElement = parent.createElement("parameter");
      parameterElement.setAttribute("name", entry.getKey());
      parameterElement.setAttribute("value", String.valueOf(entry.getValue()));
      errorElement.appendChild(parameterElement);
    }
    return errorElement;
  }
}
