/*
 * Represents an operation parameter whose XMI element, built by the superclass, gets a direction
 * attribute from the enum name in lower case.
 */
package ch.e2e.builder.compiler.uml;

import ch.e2e.builder.base.tools.XmiIDFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * A parameter of an operation, written as &lt;ownedParameter xmi:type="uml:Parameter"
 * direction="in"&gt;.
 */
public class BridgeParameter extends TypedUmlElement {

    /**
     * Defaults to IN, so a parameter whose direction is never set is written as direction="in".
     */
    private Direction direction = Direction.IN;

    public BridgeParameter(String name, Comment comment, BridgeStereotype stereotype, Helpers helpers) {
        super(name, comment, stereotype, helpers);
        setBaseclass("Parameter");
    }

    public Direction getDirection() {
        return direction;
    }

    public void setDirection(Direction direction) {
        this.direction = direction;
    }

    @Override
    protected String getXmiTagName() {
        return "ownedParameter";
    }

    @Override
    public Element toXMI(Document ownerDocument, XmiIDFactory xmiIDFactory) {
        Element result = super.toXMI(ownerDocument, xmiIDFactory);
        // For RETURN this writes direction="return".
        result.setAttribute("direction", direction.toString().toLowerCase());
        return result;
    }
}
