package ch.e2e.builder.compiler.document.json.xuml;

import javax.xml.bind.annotation.XmlAttribute;

/**
 * A generalization or realization of a classifier; type refers to the general classifier or
 * the realized interface.
 */
public class XumlTypingRelation extends XumlReferencable {

  @XmlAttribute
  private String type;
}
