package ch.e2e.builder.compiler.document.json.xuml;

import java.util.List;

import javax.xml.bind.annotation.XmlAttribute;

/**
 * An operation of a classifier with its parameters.
 */
public class XumlOperation extends XumlNamed {

  @XmlAttribute(name = "static")
  private Boolean static_;
  private List<XumlParameter> parameters;
}
