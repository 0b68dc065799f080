package ch.e2e.builder.compiler.document.json.library;

import javax.xml.bind.annotation.XmlAttribute;

/**
 * The npm package of a library: name and version, or file, a .tgz path relative to the
 * workspace's libraries folder.
 */
public class LibraryAngularPackage {

  @XmlAttribute
  private String name;
  @XmlAttribute
  private String version;
  @XmlAttribute
  private String file;

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getVersion() {
    return version;
  }

  public String getFile() {
    return file;
  }
}
