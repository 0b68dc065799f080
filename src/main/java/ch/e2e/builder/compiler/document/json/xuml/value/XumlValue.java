package ch.e2e.builder.compiler.document.json.xuml.value;

import ch.e2e.builder.compiler.document.json.xuml.XumlElement;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlSeeAlso;

/**
 * A tag value of an applied stereotype; each subclass must be listed here.
 */
@XmlSeeAlso({ XumlValueBoolean.class })
public abstract class XumlValue extends XumlElement {

  @XmlAttribute
  private String name;

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }
}
