package ch.e2e.builder.compiler.document.json.xuml;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Root of a library usage (libs/<name>.library.json): the library that is downloaded from
 * the library repository by name, version and repository.
 */
@XmlRootElement(name = "library", namespace = "http://scheer-group.com/xuml")
public class XumlLibraryUsage extends XumlNamed implements XumlDocument {

  @XmlAttribute
  private String version;
  @XmlAttribute
  private String repository;

  public String getVersion() {
    return version;
  }

  public String getRepository() {
    return repository;
  }
}
