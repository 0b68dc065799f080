/*
 * Binds the root definitions element of a BPMN document in the BPMN model namespace, whose
 * processes are read through getProcess.
 */
package ch.e2e.builder.compiler.document.json.bpmn;

import ch.e2e.builder.compiler.document.JsonDocument;

import java.util.List;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * Root of a BPMN document (bpmn/<process>.bpmn.json).
 */
@XmlRootElement(name = "definitions", namespace = "http://www.omg.org/spec/BPMN/20100524/MODEL")
public class BpmnDefinitions extends BpmnBaseElement implements JsonDocument {

  /**
   * Bound by the field access set for the package, so the list needs no setter.
   */
  private List<BpmnProcess> process;

  public List<BpmnProcess> getProcess() {
    return process;
  }
}
