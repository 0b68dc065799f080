/*
 * Represents a class operation that owns its parameters and writes them, in the order they were
 * added, as children of its own XMI element; the static flag adds isStatic="true" only when set.
 */
package ch.e2e.builder.compiler.uml;

import ch.e2e.builder.base.tools.XmiIDFactory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * An operation of a class with its parameters, written as &lt;ownedOperation
 * xmi:type="uml:Operation" isStatic="true"&gt; holding its ownedParameters.
 */
public class BridgeOperation extends AbstractUmlElement {

    private boolean isStatic;
    /**
     * Each parameter added through addParameter is also given this operation as owner; DataModel
     * reads this list to write the parameters' stereotype applications.
     */
    private final List<BridgeParameter> parameters = new ArrayList<>();

    public BridgeOperation(String name, Comment comment, BridgeStereotype stereotype, Helpers helpers) {
        super(name, comment, stereotype, helpers);
        setBaseclass("Operation");
    }

    public boolean isStatic() {
        return isStatic;
    }

    public void setStatic(boolean isStatic) {
        this.isStatic = isStatic;
    }

    /**
     * Returns the list itself, so a parameter added straight to it gets no owner set.
     */
    public Collection<BridgeParameter> getParameters() {
        return parameters;
    }

    public void addParameter(BridgeParameter parameter) {
        parameters.add(parameter);
        parameter.setOwner(this);
    }

    @Override
    protected String getXmiTagName() {
        return "ownedOperation";
    }

    @Override
    public Element toXMI(Document ownerDocument, XmiIDFactory xmiIDFactory) {
        Element result = super.toXMI(ownerDocument, xmiIDFactory);
        if (isStatic) {
            result.setAttribute("isStatic", "true");
        }
        for (BridgeParameter parameter : parameters) {
            result.appendChild(parameter.toXMI(ownerDocument, xmiIDFactory));
        }
        return result;
    }
}
