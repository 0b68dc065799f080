package ch.e2e.builder.compiler.document.json.bpmn;

import javax.xml.bind.annotation.XmlAttribute;

/**
 * A flow from the element with id sourceRef to the one with id targetRef.
 */
public class BpmnSequenceFlow extends BpmnBaseElement {

  @XmlAttribute
  private String sourceRef;
  @XmlAttribute
  private String targetRef;
}
