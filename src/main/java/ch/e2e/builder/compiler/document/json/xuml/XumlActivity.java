package ch.e2e.builder.compiler.document.json.xuml;

import java.util.List;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * Root of an activity document (*.activity.json): nodes (actions, object and control nodes)
 * and the edges between them.
 */
@XmlRootElement(name = "activity", namespace = "http://scheer-group.com/xuml")
public class XumlActivity extends XumlBehavior {

  private List<XumlElement> nodes;
  private List<XumlBehaviorEdge> edges;

  public List<XumlElement> getNodes() {
    return nodes;
  }
}
