package ch.e2e.builder.compiler.document.json.bpmn;

import java.util.List;

/**
 * A process with its events, user tasks and sequence flows.
 */
public class BpmnProcess extends BpmnBaseElement {

  private List<BpmnStartEvent> startEvent;
  private List<BpmnEndEvent> endEvent;
  private List<BpmnUserTask> userTask;
  private List<BpmnBoundaryEvent> boundaryEvent;
  private List<BpmnSequenceFlow> sequenceFlow;

  public List<BpmnUserTask> getUserTask() {
    return userTask;
  }
}
