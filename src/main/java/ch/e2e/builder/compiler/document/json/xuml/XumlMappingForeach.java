package ch.e2e.builder.compiler.document.json.xuml;

import java.util.List;

/**
 * A block of a mapping that runs once per element of the array flowing into it; it holds its
 * own nodes and edges.
 */
public class XumlMappingForeach extends XumlNamed {

  private List<XumlElement> nodes;
  private List<XumlBehaviorEdge> edges;

  public List<XumlElement> getNodes() {
    return nodes;
  }
}
