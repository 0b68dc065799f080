/*
 * Adds a name attribute to referencable xuml elements, separate from the id that references point
 * to.
 */
package ch.e2e.builder.compiler.document.json.xuml;

import javax.xml.bind.annotation.XmlAttribute;

/**
 * A referencable element with a name.
 */
public abstract class XumlNamed extends XumlReferencable {

  @XmlAttribute
  private String name;

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }
}
