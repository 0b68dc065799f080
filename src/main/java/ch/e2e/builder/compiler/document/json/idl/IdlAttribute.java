package ch.e2e.builder.compiler.document.json.idl;

import javax.xml.bind.annotation.XmlAttribute;

/**
 * An attribute of an IDL class; multiplicity is "1", "1..1", "0..1" or "0..*".
 */
public class IdlAttribute extends IdlTyped {

  @XmlAttribute
  private String multiplicity;

  public String getMultiplicity() {
    return multiplicity;
  }
}
