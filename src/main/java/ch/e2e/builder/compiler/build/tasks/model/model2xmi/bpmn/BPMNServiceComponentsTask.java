/*
 * Supplies the BPMN-specific hooks for the service-components step. Ids that start with "bpmn" and
 * end with ".bpmn.service.components.xml" select this task. Its source is the resolved-id service
 * transformation model of the same process. getServiceModule loads a process's service UML module
 * from the work folder, so the inherited ServiceComponentsTask logic can read it.
 */
package ch.e2e.builder.compiler.build.tasks.model.model2xmi.bpmn;

import ch.e2e.builder.compiler.build.tasks.constants.Files;
import ch.e2e.builder.compiler.build.tasks.model.model2xmi.ServiceComponentsTask;
import ch.e2e.builder.compiler.build.tasks.source.SourceFactory;
import ch.e2e.builder.compiler.uml.Helpers;
import ch.e2e.builder.compiler.uml.Module;

import java.io.File;

public class BPMNServiceComponentsTask extends ServiceComponentsTask {

    public static Boolean select(String id) {
        return id.startsWith("bpmn") && id.endsWith(".bpmn.service.components.xml");
    }

    public BPMNServiceComponentsTask(SourceFactory sourceFactory, String id) {
        super(sourceFactory, id);
    }

    @Override
    protected String getDestinationFileExtension() {
        return ".bpmn.service.components.xml";
    }

    @Override
    protected String getSourceId() {
        // The process name comes from the destination name with its extension removed. This pairs
        // each components file with the rId model of the same process.
        return Files.bpmn__PROCESS_bpmn_service_xmiTransformationModel_rId_xml(getDestinationFileNameWithoutExtension());
    }

    @Override
    protected Module getServiceModule(String name) {
        Helpers helpers = new Helpers();
        // The module is keyed by BPMNTaskHelper.createServiceModuleId(name), the same id that
        // BPMNServiceXmiTransformationModelResolveIdsTask returns from getModuleId.
        return helpers.getModuleFactory().getModule(new File(getSourceFactory().getWorkFolder(), Files.uml__PROCESS_bpmn_service_xml(name)), BPMNTaskHelper.createServiceModuleId(name));
    }
}
