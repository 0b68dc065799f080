package ch.e2e.builder.compiler.document.json.library;

import javax.xml.bind.annotation.XmlElement;

/**
 * The Angular part of a library.
 */
public class LibraryContentAngular {

  // Bound to the element named package, which is not usable as a Java field name.
  @XmlElement(name = "package")
  private LibraryAngularPackage package_;

  public LibraryAngularPackage getPackage() {
    return package_;
  }
}
