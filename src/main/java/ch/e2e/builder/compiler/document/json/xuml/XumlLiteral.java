package ch.e2e.builder.compiler.document.json.xuml;

import javax.xml.bind.annotation.XmlAttribute;

/**
 * An object node with a constant value, given as text.
 */
public class XumlLiteral extends XumlObjectNode {

  @XmlAttribute
  private String value;

  public String getValue() {
    return value;
  }
}
