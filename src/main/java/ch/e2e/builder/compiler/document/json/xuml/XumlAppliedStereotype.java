/*
 * Stereotype applied to an xUML element. It names the stereotype in an XML attribute and holds its
 * tag values as a list of value elements.
 */
package ch.e2e.builder.compiler.document.json.xuml;

import ch.e2e.builder.compiler.document.json.xuml.value.XumlValue;

import java.util.List;

import javax.xml.bind.annotation.XmlAttribute;

public class XumlAppliedStereotype extends XumlElement {

  @XmlAttribute
  private String stereotype;

  private List<XumlValue> tagValues;

  public String getStereotype() {
    return stereotype;
  }

  public void setStereotype(String stereotype) {
    this.stereotype = stereotype;
  }

  public List<XumlValue> getTagValues() {
    return tagValues;
  }

  public void setTagValues(List<XumlValue> tagValues) {
    this.tagValues = tagValues;
  }
}
