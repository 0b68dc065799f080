package ch.e2e.builder.compiler.document.json.bpmn;

import javax.xml.bind.annotation.XmlAttribute;

/**
 * Common part of the BPMN elements: id and name.
 */
public abstract class BpmnBaseElement {

  @XmlAttribute
  private String id;
  @XmlAttribute
  private String name;

  public String getId() {
    return id;
  }

  public void setId(String id) {
    this.id = id;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }
}
