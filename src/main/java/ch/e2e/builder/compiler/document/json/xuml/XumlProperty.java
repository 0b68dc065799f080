package ch.e2e.builder.compiler.document.json.xuml;

import javax.xml.bind.annotation.XmlAttribute;

/**
 * An attribute of a class; default holds its default value as text.
 */
public class XumlProperty extends XumlTyped {

  @XmlAttribute(name = "default")
  private String default_;

  public String getDefault() {
    return default_;
  }
}
