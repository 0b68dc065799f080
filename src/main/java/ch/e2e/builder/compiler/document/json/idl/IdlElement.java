/*
 * Abstract root of the IDL binding model. When unmarshalling, the idlType XML attribute acts as
 * the discriminator that picks one of the subclasses listed below. Every element also carries an
 * id and an optional comment.
 */
package ch.e2e.builder.compiler.document.json.idl;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlSeeAlso;

import org.eclipse.persistence.oxm.annotations.XmlDiscriminatorNode;

@XmlSeeAlso({ Idl.class, IdlClass.class, IdlAttribute.class, IdlPackage.class })
@XmlDiscriminatorNode("@idlType")
public abstract class IdlElement {

  @XmlAttribute
  private String idlType;

  // The id is bound as an attribute qualified by the IDL namespace, not as a plain unqualified id
  // attribute.
  @XmlAttribute(name = "id",
      namespace = "http://scheer-group.com/xuml/idl")
  private String id;

  private IdlComment comment;

  public String getId() {
    return id;
  }

  public void setId(String id) {
    this.id = id;
  }

  public String getIdlType() {
    return idlType;
  }

  public void setIdlType(String idlType) {
    this.idlType = idlType;
  }

  public IdlComment getComment() {
    return comment;
  }

  public void setComment(IdlComment comment) {
    this.comment = comment;
  }
}
