package ch.e2e.builder.compiler.uml;

/**
 * A classifier of the model (class, component, deployment element).
 */
public abstract class ClassifierElement extends AbstractUmlElement {

    protected ClassifierElement(String name, Comment comment, BridgeStereotype stereotype, Helpers helpers) {
        super(name, comment, stereotype, helpers);
    }

    ClassifierElement(String name, Comment comment, BridgeStereotype stereotype, Helpers helpers, String xmiID) {
        super(name, comment, stereotype, helpers, xmiID);
    }

    /**
     * Whether the classifier needs at least one child element; none does by default.
     */
    public boolean isChildRequired() {
        return false;
    }
}
