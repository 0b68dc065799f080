package ch.e2e.builder.compiler.document.json.library;

import java.util.List;

import javax.xml.bind.annotation.XmlAttribute;

/**
 * What a library holds: the kind of its IDL, the names of the forms it offers and its Angular
 * package.
 */
public class LibraryContent {

  @XmlAttribute
  private LibraryImplementation implementation;
  private List<String> forms;
  private LibraryContentAngular angular;

  public LibraryImplementation getImplementation() {
    return implementation;
  }

  public List<String> getForms() {
    return forms;
  }

  public LibraryContentAngular getAngular() {
    return angular;
  }
}
