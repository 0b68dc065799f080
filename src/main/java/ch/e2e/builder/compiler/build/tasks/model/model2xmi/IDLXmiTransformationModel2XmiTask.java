/*
 * Specializes XmiTransformationModel2XmiTask for IDL: the destination extension is .import.xml,
 * and the source is the IDL transformation model with the same base name.
 */
package ch.e2e.builder.compiler.build.tasks.model.model2xmi;

import ch.e2e.builder.compiler.build.tasks.constants.Files;
import ch.e2e.builder.compiler.build.tasks.source.SourceFactory;

public class IDLXmiTransformationModel2XmiTask extends XmiTransformationModel2XmiTask {

    public IDLXmiTransformationModel2XmiTask(SourceFactory sourceFactory, String id) {
        super(sourceFactory, id);
    }

    @Override
    protected String getDestinationFileExtension() {
        return ".import.xml";
    }

    @Override
    protected String getSourceId() {
        // The source id shares the destination's base name, so Order.import.xml reads the Order
        // IDL transformation model.
        return Files.idl__IDL__idl_xmiTransformationModel_xml(getDestinationFileNameWithoutExtension());
    }
}
