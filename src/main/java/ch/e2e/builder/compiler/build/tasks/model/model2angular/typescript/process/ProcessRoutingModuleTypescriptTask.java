/*
 * Generates a process routing module TypeScript, in XML form, from project.xml and the BPMN XML of
 * the process that its id names.
 */
package ch.e2e.builder.compiler.build.tasks.model.model2angular.typescript.process;

import ch.e2e.builder.compiler.build.tasks.XSLTTask;
import ch.e2e.builder.compiler.build.tasks.constants.Files;
import ch.e2e.builder.compiler.build.tasks.model.model2angular.AngularHelper;
import ch.e2e.builder.compiler.build.tasks.source.SourceFactory;

import java.util.HashSet;
import java.util.Set;

public class ProcessRoutingModuleTypescriptTask extends XSLTTask {
    public static Boolean select(String id) {
        return id.endsWith("process.routing.module.ts.xml");
    }

    public ProcessRoutingModuleTypescriptTask(SourceFactory sourceFactory, String id) {
        super(sourceFactory, id);
    }

    @Override
    protected String getTransformerId() {
        return "model.angular.typescript.module.routing.process";
    }

    @Override
    protected Set<String> getSourceSet() {
        Set<String> result = new HashSet<>();
        result.add("project.xml");
        // The process name comes from the id: Angular project name, then module name, then
        // AngularHelper.getModelName with the .bpmn.json extension, the same chain
        // InstanceListTypescriptTask uses.
        result.add(Files.bpmn__PROCESS_bpmn_xml(AngularHelper.getModelName(getSourceFactory(),
                AngularHelper.extractModuleName(AngularHelper.extractAngularProjectName(getId())), ".bpmn.json")));
        return result;
    }
}
