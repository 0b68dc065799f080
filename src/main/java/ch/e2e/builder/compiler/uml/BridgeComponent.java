package ch.e2e.builder.compiler.uml;

/**
 * A component of the model, e.g. the proxy component standing for a library.
 */
public class BridgeComponent extends ClassifierElement {

    public BridgeComponent(String name, Comment comment, BridgeStereotype stereotype, Helpers helpers) {
        super(name, comment, stereotype, helpers);
        setBaseclass("Component");
    }
}
