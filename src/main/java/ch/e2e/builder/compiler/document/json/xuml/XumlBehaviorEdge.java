package ch.e2e.builder.compiler.document.json.xuml;

import javax.xml.bind.annotation.XmlAttribute;

/**
 * An edge of a behavior from the node or pin with id source to the one with id target.
 */
public abstract class XumlBehaviorEdge extends XumlReferencable {

  @XmlAttribute
  private String source;
  @XmlAttribute
  private String target;
}
