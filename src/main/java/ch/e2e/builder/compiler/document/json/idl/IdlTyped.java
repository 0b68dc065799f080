package ch.e2e.builder.compiler.document.json.idl;

import javax.xml.bind.annotation.XmlAttribute;

/**
 * An IDL element with a type: "<namespace>#<xmi id>" for a platform class, else the id of a
 * class of the same IDL.
 */
public abstract class IdlTyped extends IdlNamed {

  @XmlAttribute
  private String type;

  public String getType() {
    return type;
  }
}
