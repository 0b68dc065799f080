/*
 * Binds a named boolean tag value; JAXB needs the empty constructor, while the other sets name and
 * value in code.
 */
package ch.e2e.builder.compiler.document.json.xuml.value;

import javax.xml.bind.annotation.XmlAttribute;

/**
 * A boolean tag value.
 */
public class XumlValueBoolean extends XumlValue {

  @XmlAttribute
  private boolean value;

  public XumlValueBoolean() {
  }

  public XumlValueBoolean(String name, boolean value) {
    setName(name);
    this.value = value;
  }
}
