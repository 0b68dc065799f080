/*
 * Binds the root of a form offered by a library, carrying the form's id and name as attributes of
 * the libraryForm element in the xuml namespace.
 */
package ch.e2e.builder.compiler.document.json.library;

import ch.e2e.builder.compiler.document.JsonDocument;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Root of a form offered by a library (forms/<name>.library.form.json in its archive).
 */
@XmlRootElement(name = "libraryForm", namespace = "http://scheer-group.com/xuml")
public class LibraryForm implements JsonDocument {

  /**
   * Both attributes have setters, so id and name can be set in code as well as read.
   */
  @XmlAttribute
  private String id;
  @XmlAttribute
  private String name;

  public String getId() {
    return id;
  }

  public void setId(String id) {
    this.id = id;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }
}
