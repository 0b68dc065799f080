package ch.e2e.builder.compiler.document.json.bpmn;

import ch.e2e.builder.compiler.document.JsonDocument;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * A user task; also the root of its part file bpmn/<process>/<task>.userTask.bpmnPart.xml.
 */
@XmlRootElement(name = "userTask", namespace = "http://www.omg.org/spec/BPMN/20100524/MODEL")
public class BpmnUserTask extends BpmnBaseElement implements JsonDocument {

  private BpmnExtensionElements extensionElements;

  public BpmnExtensionElements getExtensionElements() {
    return extensionElements;
  }
}
