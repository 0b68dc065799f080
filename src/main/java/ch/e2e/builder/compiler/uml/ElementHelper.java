package ch.e2e.builder.compiler.uml;

import ch.e2e.builder.compiler.models.EBMClass;
import ch.e2e.builder.compiler.models.EBMElement;
import ch.e2e.builder.compiler.models.EBMHelper;
import ch.e2e.builder.compiler.models.EBMModels;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Element services of a model: the classes of the bundled base model ("E2E Bridge Base.xml",
 * read through {@link EBMHelper}) as BridgeClasses, type lookup by path, and dependency creation.
 */
public class ElementHelper {

    /** The base model module, as the resolve-ids tasks name it. */
    private static final File BASE_MODEL_FILE = new File("/<install.root>/modelLibraries/E2E Bridge Base.xml");
    private static final String BASE_MODEL_NAME = "E2E Bridge Base.xml";

    private final Helpers helpers;
    private final Map<String, BridgeClass> baseClasses = new HashMap<>();

    ElementHelper(Helpers helpers) {
        this.helpers = helpers;
    }

    /**
     * The class standing for an element of the base model: its name and xmi id are those of the
     * base model, its module is "E2E Bridge Base.xml"; one object per element.
     *
     * @param owningPackage the package to put it in, or null
     * @param ebmElement the base model element
     * @param stereotype its stereotype, or null
     */
    public UmlElement getBridgeClass(BridgePackage owningPackage, EBMElement ebmElement, BridgeStereotype stereotype) {
        return baseClasses.computeIfAbsent(ebmElement.getEbmId(), id -> {
            BridgeClass bridgeClass = new BridgeClass(ebmElement.getName(), new Comment("", helpers), stereotype, helpers, id);
            bridgeClass.setOwningPackage(owningPackage);
            bridgeClass.setModule(helpers.getModuleFactory().getModule(BASE_MODEL_FILE, BASE_MODEL_NAME));
            return bridgeClass;
        });
    }

    /**
     * The base model class at a '/'-separated path below the model, e.g. "Base Types/Array"; null
     * when there is none.
     */
    public BridgeClass findType(String path) {
        EBMModels models = EBMHelper.getModels();
        EBMClass ebmClass = models == null ? null : models.findByPath(EBMClass.class, path);
        return ebmClass == null ? null : (BridgeClass) getBridgeClass(null, ebmClass, null);
    }

    /**
     * Makes the dependency part of the model: it needs a client and a supplier, and without a
     * module of its own it goes into the module of its client.
     */
    public void createDependency(BridgeDependency dependency) throws Exception {
        if (dependency.getClient() == null || dependency.getSupplier() == null) {
            throw new Exception("The dependency " + dependency + " needs a client and a supplier");
        }
        if (dependency.getModule() == null) {
            dependency.setModule(dependency.getClient().getModule());
        }
    }
}
