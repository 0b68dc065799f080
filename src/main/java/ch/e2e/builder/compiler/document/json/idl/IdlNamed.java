/*
 * Gives IDL elements a name bound to the name attribute; the setter lets code change it after
 * binding.
 */
package ch.e2e.builder.compiler.document.json.idl;

import javax.xml.bind.annotation.XmlAttribute;

/**
 * An IDL element with a name.
 */
public abstract class IdlNamed extends IdlElement {

  @XmlAttribute
  private String name;

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }
}
