package ch.e2e.builder.compiler.uml;

import java.util.Collection;

/**
 * The customization of a dependency stereotype: the node types its supplier may be deployed on.
 */
public class DependencyCustomization {

    private final Collection<BridgeStereotype> supplierNodeTypes;

    public DependencyCustomization(Collection<BridgeStereotype> supplierNodeTypes) {
        this.supplierNodeTypes = supplierNodeTypes;
    }

    public Collection<BridgeStereotype> getSupplierNodeTypes() {
        return supplierNodeTypes;
    }
}
