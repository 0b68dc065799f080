package ch.e2e.builder.compiler.uml;

/**
 * A package of the model; its owned elements are those whose owning package it is.
 */
public class BridgePackage extends AbstractUmlElement {

    public BridgePackage(String name, Comment comment, BridgeStereotype stereotype, Helpers helpers) {
        super(name, comment, stereotype, helpers);
        setBaseclass("Package");
    }

    BridgePackage(String name, Comment comment, BridgeStereotype stereotype, Helpers helpers, String xmiID) {
        super(name, comment, stereotype, helpers, xmiID);
        setBaseclass("Package");
    }
}
