package ch.e2e.builder.compiler.document.json.bpmn;

/**
 * An end event.
 */
public class BpmnEndEvent extends BpmnBaseElement {
}
