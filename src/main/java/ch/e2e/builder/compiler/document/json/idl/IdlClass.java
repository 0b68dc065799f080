/*
 * Model node for an IDL class, adding to the named base a bound list of its attribute elements.
 */
package ch.e2e.builder.compiler.document.json.idl;

import java.util.List;

public class IdlClass extends IdlNamed {

  private List<IdlAttribute> attributes;

  public List<IdlAttribute> getAttributes() {
    return attributes;
  }

  public void setAttributes(List<IdlAttribute> attributes) {
    this.attributes = attributes;
  }
}
