package ch.e2e.builder.compiler.uml;

import ch.e2e.builder.base.tools.XmiIDFactory;

/**
 * The factories and helpers that the elements of one UML object model share (one id factory, so
 * that the ids of one model are unique).
 */
public class Helpers {

    private final ModuleFactory moduleFactory = new ModuleFactory();
    private final PackagesFactory packagesFactory = new PackagesFactory(this);
    private final StereotypeFactory stereotypeFactory = new StereotypeFactory();
    private final ElementHelper elementHelper = new ElementHelper(this);
    private final XmiIDFactory xmiIDFactory = new XmiIDFactory();

    public ModuleFactory getModuleFactory() {
        return moduleFactory;
    }

    public PackagesFactory getPackagesFactory() {
        return packagesFactory;
    }

    public StereotypeFactory getStereotypeFactory() {
        return stereotypeFactory;
    }

    public ElementHelper getElementHelper() {
        return elementHelper;
    }

    public XmiIDFactory getXmiIDFactory() {
        return xmiIDFactory;
    }
}
