package ch.e2e.builder.compiler.document.json.bpmn;

import javax.xml.bind.annotation.XmlAttribute;

/**
 * An event attached to the activity with id attachedToRef; with a timer definition it is a timer.
 */
public class BpmnBoundaryEvent extends BpmnBaseElement {

  @XmlAttribute
  private String attachedToRef;
  @XmlAttribute
  private Boolean cancelActivity;
  private BpmnTimerEventDefinition timerEventDefinition;
}
