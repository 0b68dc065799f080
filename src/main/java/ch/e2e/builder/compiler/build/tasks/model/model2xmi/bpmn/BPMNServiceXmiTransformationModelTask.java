/*
 * Defines an XSLT task that produces "<process>.bpmn.service.xmiTransformationModel.xml" through
 * the "model.xmi.service.bpmn" transformer. It reads three inputs: the process's BPMN XML, its
 * class XML and project.xml. Each process therefore rebuilds independently, unlike the security
 * model, which reads every process.
 */
package ch.e2e.builder.compiler.build.tasks.model.model2xmi.bpmn;

import ch.e2e.builder.compiler.build.tasks.XSLTTask;
import ch.e2e.builder.compiler.build.tasks.constants.Files;
import ch.e2e.builder.compiler.build.tasks.source.SourceFactory;

import java.util.HashSet;
import java.util.Set;

public class BPMNServiceXmiTransformationModelTask extends XSLTTask {

    public static Boolean select(String id) {
        return id.endsWith(".bpmn.service.xmiTransformationModel.xml");
    }

    public BPMNServiceXmiTransformationModelTask(SourceFactory sourceFactory, String id) {
        super(sourceFactory, id);
    }

    @Override
    protected String getDestinationFileExtension() {
        return ".bpmn.service.xmiTransformationModel.xml";
    }

    @Override
    protected String getTransformerId() {
        return "model.xmi.service.bpmn";
    }

    @Override
    protected Set<String> getSourceSet() {
        // For an output named after "order", both the bpmn and the class source ids are built from
        // "order".
        String processName = getDestinationFileNameWithoutExtension();
        Set<String> sourceSet = new HashSet<>();
        sourceSet.add(Files.bpmn__PROCESS_bpmn_xml(processName));
        sourceSet.add(Files.bpmn__PROCESS_class_xml(processName));
        sourceSet.add("project.xml");
        return sourceSet;
    }
}
