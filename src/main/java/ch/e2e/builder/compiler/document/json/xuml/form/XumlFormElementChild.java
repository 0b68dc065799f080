package ch.e2e.builder.compiler.document.json.xuml.form;

import javax.xml.bind.annotation.XmlAttribute;

/**
 * A form embedded in a form; form refers to it as "<folder>/<name>.form.json#<id>".
 */
public class XumlFormElementChild extends XumlFormElement {

  @XmlAttribute
  private String form;

  public String getForm() {
    return form;
  }
}
