/*
 * Represents a model class that gathers attributes and operations, making itself the owner of each
 * as it is added, and turns itself into an XMI element. toXMI takes the element built by the
 * superclass, marks it abstract when flagged, and appends the XMI of every attribute and then
 * every operation in the order they were added. DataModel reads getElements and getOperations to
 * write the stereotype applications of these members.
 */
package ch.e2e.builder.compiler.uml;

import ch.e2e.builder.base.tools.XmiIDFactory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * A class of the model with its attributes and operations, written as &lt;packagedElement
 * xmi:type="uml:Class"&gt; holding its ownedAttributes and ownedOperations.
 */
public class BridgeClass extends ClassifierElement {

    /**
     * Defaults to false, so the isAbstract attribute is written only after setAbstract(true).
     */
    private boolean isAbstract;
    private final List<BridgeAttribute> attributes = new ArrayList<>();
    private final List<BridgeOperation> operations = new ArrayList<>();

    public BridgeClass(String name, Comment comment, BridgeStereotype stereotype, Helpers helpers) {
        super(name, comment, stereotype, helpers);
        setBaseclass("Class");
    }

    /**
     * Keeps a given xmi id; ElementHelper uses it so that a base model class carries the base
     * model's id.
     */
    BridgeClass(String name, Comment comment, BridgeStereotype stereotype, Helpers helpers, String xmiID) {
        super(name, comment, stereotype, helpers, xmiID);
        setBaseclass("Class");
    }

    public void setAbstract(boolean isAbstract) {
        this.isAbstract = isAbstract;
    }

    public void addAttribute(BridgeAttribute attribute) {
        attributes.add(attribute);
        attribute.setOwner(this);
    }

    public void addOperation(BridgeOperation operation) {
        operations.add(operation);
        operation.setOwner(this);
    }

    /**
     * Returns the list itself, so changes made by callers reach toXMI.
     */
    public Collection<BridgeOperation> getOperations() {
        return operations;
    }

    /**
     * The attributes of the class.
     */
    public Collection<TypedElement> getElements() {
        return Collections.unmodifiableCollection(attributes);
    }

    /**
     * The type part of a signature: " : &lt;class name&gt;".
     */
    public String getSignature() {
        // For a class named Order this yields " : Order".
        return " : " + getName();
    }

    @Override
    public Element toXMI(Document ownerDocument, XmiIDFactory xmiIDFactory) {
        Element result = super.toXMI(ownerDocument, xmiIDFactory);
        if (isAbstract) {
            result.setAttribute("isAbstract", "true");
        }
        for (BridgeAttribute attribute : attributes) {
            result.appendChild(attribute.toXMI(ownerDocument, xmiIDFactory));
        }
        for (BridgeOperation operation : operations) {
            result.appendChild(operation.toXMI(ownerDocument, xmiIDFactory));
        }
        return result;
    }
}
