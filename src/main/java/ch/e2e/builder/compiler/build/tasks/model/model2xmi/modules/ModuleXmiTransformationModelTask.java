/*
 * Builds a module's .module.xmiTransformationModel.xml through the inherited data-model
 * transformation. Its only module-specific input is the data model path, which comes from the
 * Files helper using the destination name with that extension removed.
 */
package ch.e2e.builder.compiler.build.tasks.model.model2xmi.modules;

import ch.e2e.builder.compiler.build.tasks.constants.Files;
import ch.e2e.builder.compiler.build.tasks.model.model2xmi.AbstractDataModelXmiTransformationModelTask;
import ch.e2e.builder.compiler.build.tasks.source.SourceFactory;

public class ModuleXmiTransformationModelTask extends AbstractDataModelXmiTransformationModelTask {

    public static Boolean select(String id) {
        return id.endsWith(".module.xmiTransformationModel.xml");
    }

    public ModuleXmiTransformationModelTask(SourceFactory sourceFactory, String id) {
        super(sourceFactory, id);
    }

    @Override
    protected String getDestinationFileExtension() {
        return ".module.xmiTransformationModel.xml";
    }

    @Override
    protected String getDataModelPath() {
        // For orders.module.xmiTransformationModel.xml the helper receives the remaining base
        // name, so each module points at its own data model.
        return Files.modules__MODULENAME__dataModel(getDestinationFileNameWithoutExtension());
    }
}
