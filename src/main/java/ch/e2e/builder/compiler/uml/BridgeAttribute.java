package ch.e2e.builder.compiler.uml;

/**
 * An attribute of a class, written as &lt;ownedAttribute xmi:type="uml:Property"&gt;.
 */
public class BridgeAttribute extends TypedUmlElement {

    public BridgeAttribute(String name, Comment comment, BridgeStereotype stereotype, Helpers helpers) {
        super(name, comment, stereotype, helpers);
        setBaseclass("Property");
    }

    @Override
    protected String getXmiTagName() {
        return "ownedAttribute";
    }
}
