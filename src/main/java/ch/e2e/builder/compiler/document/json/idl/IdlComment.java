package ch.e2e.builder.compiler.document.json.idl;

import javax.xml.bind.annotation.XmlValue;

/**
 * The comment text of an IDL element.
 */
public class IdlComment {

  @XmlValue
  private String text;

  public String getText() {
    return text;
  }
}
