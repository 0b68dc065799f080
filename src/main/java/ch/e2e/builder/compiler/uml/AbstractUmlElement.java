package ch.e2e.builder.compiler.uml;

import ch.e2e.builder.base.tools.XmiIDFactory;

import javax.swing.Icon;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * The common part of the model elements: name, comment, stereotype, xmi id (handed out by the
 * helpers' XmiIDFactory when the element is made), module and owning package, and the writing of
 * the element as UML XMI (see {@link DataModel} for the format).
 */
public abstract class AbstractUmlElement implements UmlElement {

    static final String XMI_NAMESPACE = "http://schema.omg.org/spec/XMI/2.1";

    private String name;
    private final Comment comment;
    private final BridgeStereotype stereotype;
    private final Helpers helpers;
    private final String xmiID;
    private Module module;
    private BridgePackage owningPackage;
    private UmlElement owner;
    private boolean selectable = true;
    private String baseclass;

    protected AbstractUmlElement(String name, Comment comment, BridgeStereotype stereotype, Helpers helpers) {
        this(name, comment, stereotype, helpers, null);
    }

    /**
     * An element with a given xmi id (null: a new one from the helpers' XmiIDFactory).
     */
    AbstractUmlElement(String name, Comment comment, BridgeStereotype stereotype, Helpers helpers, String xmiID) {
        this.name = name;
        this.comment = comment;
        this.stereotype = stereotype;
        this.helpers = helpers;
        this.xmiID = xmiID != null ? xmiID : helpers.getXmiIDFactory().createID();
        this.baseclass = "Element";
    }

    @Override
    public String getName() {
        return name;
    }

    protected BridgeStereotype getStereotype() {
        return stereotype;
    }

    protected Helpers getHelpers() {
        return helpers;
    }

    @Override
    public String getXmiID() {
        return xmiID;
    }

    @Override
    public Module getModule() {
        return module;
    }

    public void setModule(Module module) {
        this.module = module;
    }

    /**
     * The package of the owning class, for an element that a class owns (an attribute, an
     * operation or a parameter).
     */
    @Override
    public BridgePackage getOwningPackage() {
        return owner != null ? owner.getOwningPackage() : owningPackage;
    }

    void setOwner(UmlElement owner) {
        this.owner = owner;
    }

    public void setOwningPackage(BridgePackage owningPackage) {
        this.owningPackage = owningPackage;
    }

    /**
     * The UML metaclass of the element, written as xmi:type "uml:&lt;baseclass&gt;".
     */
    protected String getBaseclass() {
        return baseclass;
    }

    protected void setBaseclass(String baseclass) {
        this.baseclass = baseclass;
    }

    @Override
    public Icon getIcon() {
        return null;
    }

    @Override
    public boolean isEditable() {
        return true;
    }

    @Override
    public boolean isSelectable() {
        return selectable;
    }

    @Override
    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    @Override
    public String toString() {
        return name == null ? "" : name;
    }

    /**
     * The name of the XMI element of this element inside its owner.
     */
    protected String getXmiTagName() {
        return "packagedElement";
    }

    /**
     * The element as UML XMI: &lt;packagedElement xmi:type="uml:Class" xmi:id="..." name="..."&gt;
     * (tag name per kind of element) with its comment as ownedComment.
     */
    public Element toXMI(Document ownerDocument, XmiIDFactory xmiIDFactory) {
        Element result = ownerDocument.createElementNS(null, getXmiTagName());
        result.setAttributeNS(XMI_NAMESPACE, "xmi:type", "uml:" + getBaseclass());
        result.setAttributeNS(XMI_NAMESPACE, "xmi:id", getXmiID());
        if (name != null && name.length() > 0) {
            result.setAttribute("name", name);
        }
        if (comment != null && comment.getText().length() > 0) {
            Element ownedComment = ownerDocument.createElementNS(null, "ownedComment");
            ownedComment.setAttributeNS(XMI_NAMESPACE, "xmi:type", "uml:Comment");
            ownedComment.setAttributeNS(XMI_NAMESPACE, "xmi:id", getXmiID() + "_comment");
            ownedComment.setAttribute("body", comment.getText());
            result.appendChild(ownedComment);
        }
        addClassifierDependency(ownerDocument, result, xmiIDFactory);
        return result;
    }

    /**
     * Adds the dependency of this element on its classifier to its XMI element; elements without
     * a classifier add nothing.
     */
    protected void addClassifierDependency(Document ownerDocument, Element xmiElement, XmiIDFactory xmiIDFactory) {
    }

    /**
     * Whether the given module is the one of this element (an unknown module counts as local).
     */
    protected boolean checkModule(Module module) {
        return module == null || getModule() == null || module.equals(getModule());
    }

    /**
     * A reference to an element of another module: &lt;role href="&lt;module name&gt;#&lt;xmi id&gt;"/&gt;.
     */
    protected Element createModuleLink(UmlElement target, String role, Document ownerDocument, XmiIDFactory xmiIDFactory) {
        Element link = ownerDocument.createElementNS(null, role);
        link.setAttribute("href", target.getModule().getName() + "#" + target.getXmiID());
        return link;
    }

    /**
     * A reference to the target: &lt;role xmi:idref="id"/&gt; in the same module, else a module link.
     */
    protected Element createLink(UmlElement target, String role, Document ownerDocument, XmiIDFactory xmiIDFactory) {
        if (!checkModule(target.getModule())) {
            return createModuleLink(target, role, ownerDocument, xmiIDFactory);
        }
        Element link = ownerDocument.createElementNS(null, role);
        link.setAttributeNS(XMI_NAMESPACE, "xmi:idref", target.getXmiID());
        return link;
    }
}
