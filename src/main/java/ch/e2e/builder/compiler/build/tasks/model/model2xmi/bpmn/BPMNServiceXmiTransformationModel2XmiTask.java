/*
 * Converts a BPMN service's resolved-id transformation model into XMI at ids such as
 * "uml/<process>.bpmn.service.xml". The conversion is inherited, and this class supplies only the
 * suffix, the selection check and the source id.
 */
package ch.e2e.builder.compiler.build.tasks.model.model2xmi.bpmn;

import ch.e2e.builder.compiler.build.tasks.constants.Files;
import ch.e2e.builder.compiler.build.tasks.model.model2xmi.XmiTransformationModel2XmiTask;
import ch.e2e.builder.compiler.build.tasks.source.SourceFactory;

public class BPMNServiceXmiTransformationModel2XmiTask extends XmiTransformationModel2XmiTask {

    public static Boolean select(String id) {
        return id.startsWith("uml/") && id.endsWith(".bpmn.service.xml");
    }

    public BPMNServiceXmiTransformationModel2XmiTask(SourceFactory sourceFactory, String id) {
        super(sourceFactory, id);
    }

    @Override
    protected String getDestinationFileExtension() {
        return ".bpmn.service.xml";
    }

    @Override
    protected String getSourceId() {
        // Reads the rId model for the process named by the destination file, which
        // BPMNServiceXmiTransformationModelResolveIdsTask produces.
        return Files.bpmn__PROCESS_bpmn_service_xmiTransformationModel_rId_xml(getDestinationFileNameWithoutExtension());
    }

}
