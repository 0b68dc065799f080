/*
 * Holds a user task's form reference as the raw text of its form attribute.
 */
package ch.e2e.builder.compiler.document.json.bpmn;

import javax.xml.bind.annotation.XmlAttribute;

/**
 * Reference to a form: "<folder>/<name>.form.json#<id>".
 */
public class BpmnFormReference {

  @XmlAttribute
  private String form;

  public String getForm() {
    return form;
  }
}
