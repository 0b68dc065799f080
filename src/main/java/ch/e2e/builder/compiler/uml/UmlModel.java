package ch.e2e.builder.compiler.uml;

/**
 * The UML model of a data model: its origin is the package that stands for the model itself
 * (uml:Model), the owner of the model's top packages.
 */
public class UmlModel {

    private final BridgePackage origin;

    UmlModel(BridgePackage origin) {
        this.origin = origin;
    }

    public BridgePackage getOrigin() {
        return origin;
    }
}
