package ch.e2e.builder.compiler.document.json.xuml.form;

import javax.xml.bind.annotation.XmlAttribute;

/**
 * An input field of a form; inputType is the HTML input type ("text" when absent, or "number",
 * "date", "email", "checkbox", ...).
 */
public class XumlFormElementInput extends XumlFormElement {

  @XmlAttribute
  private String inputType;
}
