/*
 * Binds a library's descriptor root element: the library name as an attribute and the content
 * naming its IDL kind, forms and Angular package.
 */
package ch.e2e.builder.compiler.document.json.library;

import ch.e2e.builder.compiler.document.JsonDocument;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Root of a library's descriptor (library.descriptor.json at the root of its archive).
 */
@XmlRootElement(name = "libraryDescriptor", namespace = "http://scheer-group.com/xuml")
public class LibraryDescriptor implements JsonDocument {

  /**
   * Read from the name attribute of the root element; setName replaces it in code.
   */
  @XmlAttribute
  private String name;
  private LibraryContent content;

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public LibraryContent getContent() {
    return content;
  }
}
