/*
 * Runs the model.xmi.abstract.bpmn stylesheet to build the abstract XMI transformation model of a
 * BPMN process. Its inputs are the process's BPMN and class files plus project.xml. Unlike the
 * implementation variant, it does not read the class XMI part.
 */
package ch.e2e.builder.compiler.build.tasks.model.model2xmi.bpmn;

import ch.e2e.builder.compiler.build.tasks.XSLTTask;
import ch.e2e.builder.compiler.build.tasks.constants.Files;
import ch.e2e.builder.compiler.build.tasks.source.SourceFactory;

import java.util.HashSet;
import java.util.Set;

public class BPMNAbstractXmiTransformationModelTask extends XSLTTask {

    public static Boolean select(String id) {
        return id.endsWith(".bpmn.abstract.xmiTransformationModel.xml");
    }

    public BPMNAbstractXmiTransformationModelTask(SourceFactory sourceFactory, String id) {
        super(sourceFactory, id);
    }

    @Override
    protected String getDestinationFileExtension() {
        return ".bpmn.abstract.xmiTransformationModel.xml";
    }

    @Override
    protected String getTransformerId() {
        return "model.xmi.abstract.bpmn";
    }

    @Override
    protected Set<String> getSourceSet()
    {
        // The process name is the destination name without its extension, so every source file
        // name is derived from the same process.
        String processName = this.getDestinationFileNameWithoutExtension();
        Set<String> sourceSet = new HashSet<>();

        sourceSet.add(Files.bpmn__PROCESS_bpmn_xml(processName));
        sourceSet.add(Files.bpmn__PROCESS_class_xml(processName));
        sourceSet.add("project.xml");
        return sourceSet;
    }
}
