package ch.e2e.builder.compiler.document.json.xuml;

import java.util.List;

import javax.xml.bind.annotation.XmlAttribute;

/**
 * Common part of the behavior documents; operation is the id of the operation of the owning
 * class that the behavior implements.
 */
public abstract class XumlBehavior extends XumlNamed implements XumlDocument {

  @XmlAttribute
  private String operation;
  private List<XumlBehaviorParameter> parameters;
}
