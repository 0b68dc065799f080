package ch.e2e.builder.compiler.document.json.xuml;

import java.util.List;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * Root of a mapping document (*.mapping.json): object nodes, literals and foreach blocks, the
 * flows between them and the operations it calls.
 */
@XmlRootElement(name = "mapping", namespace = "http://scheer-group.com/xuml")
public class XumlMapping extends XumlBehavior {

  private List<XumlElement> nodes;
  private List<XumlBehaviorEdge> edges;
  private List<XumlCallAction> callActions;

  public List<XumlElement> getNodes() {
    return nodes;
  }

  public void setNodes(List<XumlElement> nodes) {
    this.nodes = nodes;
  }

  public List<XumlBehaviorEdge> getEdges() {
    return edges;
  }

  public void setEdges(List<XumlBehaviorEdge> edges) {
    this.edges = edges;
  }

  public List<XumlCallAction> getCallActions() {
    return callActions;
  }

  public void setCallActions(List<XumlCallAction> callActions) {
    this.callActions = callActions;
  }
}
