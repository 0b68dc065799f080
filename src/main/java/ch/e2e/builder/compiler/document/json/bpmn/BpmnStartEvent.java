package ch.e2e.builder.compiler.document.json.bpmn;

/**
 * A start event; with a timer definition the process is started by a scheduler.
 */
public class BpmnStartEvent extends BpmnBaseElement {

  private BpmnTimerEventDefinition timerEventDefinition;
}
