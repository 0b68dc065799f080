package ch.e2e.builder.compiler.document.json.bpmn;

/**
 * The extension elements of a user task: the form it shows.
 */
public class BpmnExtensionElements {

  private BpmnFormReference form;

  public BpmnFormReference getForm() {
    return form;
  }
}
