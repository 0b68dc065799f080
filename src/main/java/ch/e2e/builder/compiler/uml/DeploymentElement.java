package ch.e2e.builder.compiler.uml;

import ch.e2e.builder.base.tools.XmiIDFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * An element of a deployment tree (artifact, dependency, list of artifacts): it may stand for a
 * classifier, has a parent and children in the tree and named properties.
 */
public class DeploymentElement extends ClassifierElement {

    /** The type of a plain deployment element (see {@link #getType()}). */
    public static final int DEPLOYMENT_ELEMENT = 0;

    private UmlElement classifier;
    private UmlElement parent;
    private final List<DeploymentElement> children = new ArrayList<>();
    private final Map<String, Property> properties = new HashMap<>();

    /**
     * A deployment element standing for the given classifier.
     */
    public DeploymentElement(String name, ClassifierElement classifier, Helpers helpers) {
        super(name, null, null, helpers);
        this.classifier = classifier;
        setBaseclass("Artifact");
    }

    public DeploymentElement(String name, Comment description, Helpers helpers) {
        this(name, description, null, helpers);
    }

    public DeploymentElement(String name, Comment description, BridgeStereotype stereotype, Helpers helpers) {
        super(name, description, stereotype, helpers);
        // a dependency stays a uml:Dependency whatever its stereotype
        setBaseclass(this instanceof BridgeDependency ? "Dependency" : "Artifact");
    }

    /**
     * The kind of element in the deployment tree.
     */
    public int getType() {
        return DEPLOYMENT_ELEMENT;
    }

    public UmlElement getClassifier() {
        return classifier;
    }

    /**
     * Puts this element below the given one in the tree.
     */
    public void setParent(UmlElement parent) {
        if (this.parent instanceof DeploymentElement) {
            ((DeploymentElement) this.parent).children.remove(this);
        }
        this.parent = parent;
        if (parent instanceof DeploymentElement) {
            ((DeploymentElement) parent).children.add(this);
        }
    }

    public List<? extends UmlElement> getChildren() {
        return children;
    }

    /**
     * A deployment element needs a child when its classifier does.
     */
    @Override
    public boolean isChildRequired() {
        return classifier instanceof ClassifierElement && ((ClassifierElement) classifier).isChildRequired();
    }

    /**
     * Whether a classifier may be deployed more than once; not for a plain deployment element.
     */
    public boolean multipleInstancesAllowed() {
        return false;
    }

    /**
     * Creates the references of this element in the model; a plain deployment element has none.
     */
    public void createReference() throws Exception {
    }

    /**
     * The text shown for the element (HTML-escaped where needed).
     */
    public String toDisplayText() {
        return toString();
    }

    /**
     * The property (tagged value) of the given name.
     */
    protected Property getProperty(String name) throws NoSuchPropertyException {
        Property property = properties.get(name);
        if (property == null) {
            throw new NoSuchPropertyException(name);
        }
        return property;
    }

    protected void setProperty(String name, Object value) {
        properties.put(name, new Property(name, value));
    }

    /**
     * Adds &lt;clientDependency xmi:type="uml:Dependency" xmi:id="..."&gt; with the classifier as
     * supplier.
     */
    @Override
    protected void addClassifierDependency(Document ownerDocument, Element xmiElement, XmiIDFactory xmiIDFactory) {
        if (classifier != null) {
            Element dependency = ownerDocument.createElementNS(null, "clientDependency");
            dependency.setAttributeNS(XMI_NAMESPACE, "xmi:type", "uml:Dependency");
            dependency.setAttributeNS(XMI_NAMESPACE, "xmi:id", xmiIDFactory.createID());
            dependency.appendChild(createLink(classifier, "supplier", ownerDocument, xmiIDFactory));
            xmiElement.appendChild(dependency);
        }
    }
}
