package ch.e2e.builder.compiler.document.json.idl;

import java.util.List;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * Root of a JSON IDL (<library>.library.idl.json): the packages of a library.
 */
@XmlRootElement(name = "idl", namespace = "http://scheer-group.com/xuml/idl")
public class Idl extends IdlElement {

  private List<IdlPackage> packages;

  public List<IdlPackage> getPackages() {
    return packages;
  }
}
