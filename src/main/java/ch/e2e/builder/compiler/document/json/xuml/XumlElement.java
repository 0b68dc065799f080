/*
 * Abstract root of the xUML binding model. Each element has an xumlType attribute, which serves as
 * the discriminator node that chooses the concrete subclass, and an optional list of applied
 * stereotypes. Because XumlAppliedStereotype is itself an XumlElement, a stereotype can carry
 * stereotypes of its own.
 */
package ch.e2e.builder.compiler.document.json.xuml;

import ch.e2e.builder.compiler.document.json.xuml.form.XumlForm;
import ch.e2e.builder.compiler.document.json.xuml.form.XumlFormElement;
import ch.e2e.builder.compiler.document.json.xuml.resource.XumlResource;
import ch.e2e.builder.compiler.document.json.xuml.value.XumlValue;

import java.util.List;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlSeeAlso;

import org.eclipse.persistence.oxm.annotations.XmlDiscriminatorNode;

/**
 * The binding context only knows the subclasses listed here. A type missing from this list cannot
 * be chosen through its xumlType value during unmarshalling.
 */
@XmlSeeAlso({ XumlAction.class, XumlActionScript.class, XumlActivity.class,
    XumlActivityFinalNode.class, XumlAppliedStereotype.class, XumlArrayElementNode.class,
    XumlBehaviorEdge.class, XumlBehaviorParameter.class, XumlBehavior.class, XumlCallAction.class,
    XumlCallOperationAction.class, XumlCentralBufferNode.class, XumlClassifier.class, XumlClass.class,
    XumlControlFlow.class, XumlDecisionNode.class, XumlExecution.class,
    XumlForm.class, XumlFormElement.class, XumlInitialNode.class,
    XumlInterface.class, XumlLibraryUsage.class, XumlLiteral.class, XumlMappingForeachElement.class,
    XumlMappingForeachIndex.class, XumlMappingForeach.class, XumlNamed.class,
    XumlObjectFlow.class, XumlObjectNode.class, XumlOperation.class, XumlPackage.class,
    XumlParameter.class, XumlPin.class, XumlProject.class,
    XumlProperty.class, XumlReferencable.class, XumlResource.class, XumlSendExceptionAction.class,
    XumlTyped.class, XumlTypingRelation.class, XumlValue.class, XumlArtifact.class })
@XmlDiscriminatorNode("@xumlType")
public abstract class XumlElement {

  // Read while unmarshalling to select the subclass, so its value must match a type known to the
  // binding context.
  @XmlAttribute
  private String xumlType;

  // Stays null when the source has no applied stereotypes; nothing here replaces it with an empty
  // list.
  private List<XumlAppliedStereotype> appliedStereotypes;

  public String getXumlType() {
    return xumlType;
  }

  public void setXumlType(String xumlType) {
    this.xumlType = xumlType;
  }

  public List<XumlAppliedStereotype> getAppliedStereotypes() {
    return appliedStereotypes;
  }

  public void setAppliedStereotypes(List<XumlAppliedStereotype> appliedStereotypes) {
    this.appliedStereotypes = appliedStereotypes;
  }
}
