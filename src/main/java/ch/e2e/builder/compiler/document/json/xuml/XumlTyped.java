package ch.e2e.builder.compiler.document.json.xuml;

import javax.xml.bind.annotation.XmlAttribute;

/**
 * A named element with a type and a multiplicity. The type is a reference to a classifier
 * ("<file>.json#<id>"); the multiplicity is text such as "1", "0..1" or "0..*".
 */
public abstract class XumlTyped extends XumlNamed {

  @XmlAttribute
  private String type;
  @XmlAttribute
  private String multiplicity;

  public String getType() {
    return type;
  }

  public String getMultiplicity() {
    return multiplicity;
  }
}
