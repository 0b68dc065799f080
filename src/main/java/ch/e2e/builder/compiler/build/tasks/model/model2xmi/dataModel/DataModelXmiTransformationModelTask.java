/*
 * Builds the single data-model transformation model with id
 * 'model/dataModel.xmiTransformationModel.xml'. Beyond
 * AbstractDataModelXmiTransformationModelTask, it supplies only the '.xml' destination extension
 * and 'dataModel' as the data-model path.
 */
package ch.e2e.builder.compiler.build.tasks.model.model2xmi.dataModel;

import ch.e2e.builder.compiler.build.tasks.model.model2xmi.AbstractDataModelXmiTransformationModelTask;
import ch.e2e.builder.compiler.build.tasks.source.SourceFactory;

public class DataModelXmiTransformationModelTask extends AbstractDataModelXmiTransformationModelTask {

    public static Boolean select(String id) {
        return id.equals("model/dataModel.xmiTransformationModel.xml");
    }

    public DataModelXmiTransformationModelTask(SourceFactory sourceFactory, String id) {
        super(sourceFactory, id);
    }

    @Override
    protected String getDestinationFileExtension() {
        return ".xml";
    }

    @Override
    protected String getDataModelPath() {
        return "dataModel";
    }


}
