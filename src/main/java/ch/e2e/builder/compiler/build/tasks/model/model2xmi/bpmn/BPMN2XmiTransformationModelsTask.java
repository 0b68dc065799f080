/*
 * Runs the mdbpmn2xmi stylesheet over one BPMN process to produce a combined XMI transformation
 * models file ending in .bpmn.xmiTransformationModels.xml. Its inputs are the process's BPMN file,
 * class file and class XMI part, all named from the process, plus project.xml.
 */
package ch.e2e.builder.compiler.build.tasks.model.model2xmi.bpmn;

import ch.e2e.builder.compiler.build.tasks.XSLTTask;
import ch.e2e.builder.compiler.build.tasks.constants.Files;
import ch.e2e.builder.compiler.build.tasks.source.SourceFactory;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class BPMN2XmiTransformationModelsTask
        extends XSLTTask {

    /**
     * Field initializers run after the superclass constructor, so the destination name is already
     * known here. The value stays fixed for the task's life.
     */
    private String processName = getDestinationFileNameWithoutExtension();

    public static Boolean select(String id) {
        return id.endsWith(".bpmn.xmiTransformationModels.xml");
    }

    public BPMN2XmiTransformationModelsTask(SourceFactory sourceFactory, String id) {
        super(sourceFactory, id);
    }

    @Override
    protected Set<String> getSourceSet() {
        Set<String> sourceSet = new HashSet<>();

        sourceSet.add(Files.bpmn__PROCESS_bpmn_xml(processName));
        sourceSet.add(Files.bpmn__PROCESS_class_xml(processName));
        sourceSet.add(Files.bpmn__PROCESS_class_xmiPart_xml(processName));
        sourceSet.add("project.xml");
        return sourceSet;
    }

    @Override
    protected String getDestinationFileExtension() {
        return ".bpmn.xmiTransformationModels.xml";
    }

    @Override
    protected String getTransformerId() {
        return "mdbpmn2xmi";
    }

    @Override
    protected Map<String, Object> getTransformParameters() {
        Map<String, Object> map = super.getTransformParameters();

        // Process, implementation and service parts are switched on and the test part off. The
        // superclass map is extended rather than replaced, so its other parameters still reach the
        // stylesheet.
        map.put("processModel", true);
        map.put("testModel", false);
        map.put("implementationModel", true);
        map.put("serviceModel", true);
        return map;
    }
}
