package ch.e2e.builder.compiler.document.json.idl;

import java.util.List;

/**
 * An IDL package; its name may carry a namespace URN prefix.
 */
public class IdlPackage extends IdlNamed {

  private List<IdlClass> classes;

  public List<IdlClass> getClasses() {
    return classes;
  }
}
