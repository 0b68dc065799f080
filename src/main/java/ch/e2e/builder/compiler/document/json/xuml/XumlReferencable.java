package ch.e2e.builder.compiler.document.json.xuml;

import javax.xml.bind.annotation.XmlAttribute;

/**
 * An element with an id; other documents refer to it as "<file>.json#<id>".
 */
public abstract class XumlReferencable extends XumlElement {

  @XmlAttribute
  private String id;

  public String getId() {
    return id;
  }

  public void setId(String id) {
    this.id = id;
  }
}
