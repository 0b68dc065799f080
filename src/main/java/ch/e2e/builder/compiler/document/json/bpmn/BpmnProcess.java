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

  public List<BpmnStartEvent> getStartEvent() {
    return startEvent;
  }

  public void setStartEvent(List<BpmnStartEvent> startEvent) {
    this.startEvent = startEvent;
  }

  public List<BpmnEndEvent> getEndEvent() {
    return endEvent;
  }

  public void setEndEvent(List<BpmnEndEvent> endEvent) {
    this.endEvent = endEvent;
  }

  public List<BpmnUserTask> getUserTask() {
    return userTask;
  }

  public void setUserTask(List<BpmnUserTask> userTask) {
    this.userTask = userTask;
  }

  public List<BpmnBoundaryEvent> getBoundaryEvent() {
    return boundaryEvent;
  }

  public void setBoundaryEvent(List<BpmnBoundaryEvent> boundaryEvent) {
    this.boundaryEvent = boundaryEvent;
  }

  public List<BpmnSequenceFlow> getSequenceFlow() {
    return sequenceFlow;
  }

  public void setSequenceFlow(List<BpmnSequenceFlow> sequenceFlow) {
    this.sequenceFlow = sequenceFlow;
  }
}
