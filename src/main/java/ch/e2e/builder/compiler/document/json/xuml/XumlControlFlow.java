package ch.e2e.builder.compiler.document.json.xuml;

import javax.xml.bind.annotation.XmlAttribute;

/**
 * A control flow; guard is the condition of a flow leaving a decision node.
 */
public class XumlControlFlow extends XumlBehaviorEdge {

  @XmlAttribute
  private String guard;
}
