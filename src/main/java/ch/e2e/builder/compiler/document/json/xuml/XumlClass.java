/*
 * Binds a class document; to the relations and operations inherited from XumlClassifier it adds
 * the class's attributes as XumlProperty entries.
 */
package ch.e2e.builder.compiler.document.json.xuml;

import java.util.List;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * Root of a class document (*.class.json).
 */
@XmlRootElement(name = "class", namespace = "http://scheer-group.com/xuml")
public class XumlClass extends XumlClassifier {

  private List<XumlProperty> attributes;

  public List<XumlProperty> getAttributes() {
    return attributes;
  }
}
