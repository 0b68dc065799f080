/*
 * Keeps the type and multiplicity shared by attributes and parameters, and derives the array view
 * from them. An element is an array exactly when its multiplicity allows more than one value, and
 * its element type is then simply its own type. toXMI extends the base serialization with a type
 * link and lowerValue/upperValue bounds, so the setters must run before serialization for these to
 * appear.
 */
package ch.e2e.builder.compiler.uml;

import ch.e2e.builder.base.tools.XmiIDFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * The common part of attributes and parameters: type and multiplicity (many = array).
 */
abstract class TypedUmlElement extends AbstractUmlElement implements TypedElement {

    /**
     * May stay null; getSignature and toXMI both handle a missing type.
     */
    private BridgeClass type;
    /**
     * Null means no multiplicity was set, so isArray is false and toXMI writes no bounds.
     */
    private Multiplicity multiplicity;

    TypedUmlElement(String name, Comment comment, BridgeStereotype stereotype, Helpers helpers) {
        super(name, comment, stereotype, helpers);
    }

    @Override
    public BridgeClass getTypeClass() {
        return type;
    }

    @Override
    public void setTypeClass(BridgeClass type) {
        this.type = type;
    }

    public void setMultiplicity(Multiplicity multiplicity) {
        this.multiplicity = multiplicity;
    }

    /**
     * An element that may hold more than one value is an array of its type.
     */
    @Override
    public boolean isArray() {
        // An upper bound of -1 ("*") or above 1 counts as many, so "0..*" is an array while "0..1"
        // and "1..1" are not.
        return multiplicity != null && multiplicity.isMany();
    }

    @Override
    public BridgeClass getArrayElementType() throws ArrayAccessException {
        // Single-valued elements never report an element type; callers must check isArray or catch
        // the exception.
        if (!isArray()) {
            throw new ArrayAccessException(getName() + " is no array");
        }
        // The element type is the stored type itself; no separate field holds it.
        return type;
    }

    @Override
    public String getSignature() {
        // A missing type shows as " : [no type]", so a name "items" with no type and multiplicity
        // 0..* gives "items : [no type][]".
        return getName() + (type == null ? " : [no type]" : type.getSignature()) + (isArray() ? "[]" : "");
    }

    /**
     * Adds &lt;type .../&gt; and the bounds as &lt;lowerValue xmi:type="uml:LiteralInteger" value="0"/&gt;
     * &lt;upperValue xmi:type="uml:LiteralUnlimitedNatural" value="*"/&gt; (none: 1..1).
     */
    @Override
    public Element toXMI(Document ownerDocument, XmiIDFactory xmiIDFactory) {
        Element result = super.toXMI(ownerDocument, xmiIDFactory);
        if (type != null) {
            result.appendChild(createLink(type, "type", ownerDocument, xmiIDFactory));
        }
        // Both bounds are always written together, so code 4 (bounds 0 and -1) gives lowerValue
        // "0" and upperValue "*".
        if (multiplicity != null) {
            Element lower = ownerDocument.createElementNS(null, "lowerValue");
            lower.setAttributeNS(XMI_NAMESPACE, "xmi:type", "uml:LiteralInteger");
            lower.setAttribute("value", String.valueOf(multiplicity.getLower()));
            result.appendChild(lower);
            Element upper = ownerDocument.createElementNS(null, "upperValue");
            upper.setAttributeNS(XMI_NAMESPACE, "xmi:type", "uml:LiteralUnlimitedNatural");
            // The -1 that means unlimited becomes "*", the literal expected for
            // uml:LiteralUnlimitedNatural.
            upper.setAttribute("value", multiplicity.getUpper() < 0 ? "*" : String.valueOf(multiplicity.getUpper()));
            result.appendChild(upper);
        }
        return result;
    }
}
