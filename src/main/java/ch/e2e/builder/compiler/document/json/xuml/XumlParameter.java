/*
 * Typed parameter that also records its direction as a plain string XML attribute; the value is
 * not checked here.
 */
package ch.e2e.builder.compiler.document.json.xuml;

import javax.xml.bind.annotation.XmlAttribute;

public class XumlParameter extends XumlTyped {

  @XmlAttribute
  private String direction;

  public String getDirection() {
    return direction;
  }

  public void setDirection(String direction) {
    this.direction = direction;
  }
}
