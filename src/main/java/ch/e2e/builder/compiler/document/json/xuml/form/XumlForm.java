/*
 * Root document for a form, bound as the form element. It is a named xUML element that points to a
 * class through its class attribute and lists its form elements.
 */
package ch.e2e.builder.compiler.document.json.xuml.form;

import ch.e2e.builder.compiler.document.json.xuml.XumlDocument;
import ch.e2e.builder.compiler.document.json.xuml.XumlNamed;

import java.util.List;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "form", namespace = "http://scheer-group.com/xuml")
public class XumlForm extends XumlNamed implements XumlDocument {

  /**
   * The XML attribute is called class, which is a Java keyword, so the field needs a different
   * name.
   */
  @XmlAttribute(name = "class")
  private String classId;
  private List<XumlFormElement> formElements;

  public String getClassId() {
    return classId;
  }

  public void setClassId(String classId) {
    this.classId = classId;
  }

  public List<XumlFormElement> getFormElements() {
    return formElements;
  }

  public void setFormElements(List<XumlFormElement> formElements) {
    this.formElements = formElements;
  }
}
