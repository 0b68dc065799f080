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

  public List<XumlCallAction> getCallActions() {
    return callActions;
  }
}
