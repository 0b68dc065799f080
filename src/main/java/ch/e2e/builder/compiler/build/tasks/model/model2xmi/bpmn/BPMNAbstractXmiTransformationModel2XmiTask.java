/*
 * Produces the uml BPMN import file for one process by converting that process's abstract model
 * with resolved ids. The source id is derived from the destination's base name.
 */
package ch.e2e.builder.compiler.build.tasks.model.model2xmi.bpmn;

import ch.e2e.builder.compiler.build.tasks.constants.Files;
import ch.e2e.builder.compiler.build.tasks.model.model2xmi.XmiTransformationModel2XmiTask;
import ch.e2e.builder.compiler.build.tasks.source.SourceFactory;

public class BPMNAbstractXmiTransformationModel2XmiTask extends XmiTransformationModel2XmiTask {

    public static Boolean select(String id) {
        // Only ids under uml/ that end in .bpmn.import.xml are handled here.
        return id.startsWith("uml/") &&
                id.endsWith(".bpmn.import.xml");
    }

    public BPMNAbstractXmiTransformationModel2XmiTask(SourceFactory sourceFactory, String id) {
        super(sourceFactory, id);
    }

    @Override
    protected String getDestinationFileExtension() {
        return ".bpmn.import.xml";
    }

    @Override
    protected String getSourceId() {
        return Files.bpmn__PROCESS_bpmn_abstract_xmiTransformationModel_rId_xml(
                getDestinationFileNameWithoutExtension()
        );
    }
}
