/*
 * Produces the uml BPMN implementation file for a process from its implementation model with
 * resolved ids, taking the source name from the destination's base name. Only ids under uml/ that
 * end in .bpmn.implementation.xml qualify.
 */
package ch.e2e.builder.compiler.build.tasks.model.model2xmi.bpmn;

import ch.e2e.builder.compiler.build.tasks.constants.Files;
import ch.e2e.builder.compiler.build.tasks.model.model2xmi.XmiTransformationModel2XmiTask;
import ch.e2e.builder.compiler.build.tasks.source.SourceFactory;

public class BPMNImplementationXmiTransformationModel2XmiTask extends XmiTransformationModel2XmiTask {

    public static Boolean select(String id) {
        return id.startsWith("uml/") &&
                id.endsWith(".bpmn.implementation.xml");
    }

    public BPMNImplementationXmiTransformationModel2XmiTask(SourceFactory sourceFactory, String id) {
        super(sourceFactory, id);
    }

    @Override
    protected String getDestinationFileExtension() {
        return ".bpmn.implementation.xml";
    }

    @Override
    protected String getSourceId() {
        return Files.bpmn__PROCESS_bpmn_implementation_xmiTransformationModel_rId_xml(
                getDestinationFileNameWithoutExtension()
        );
    }
}
