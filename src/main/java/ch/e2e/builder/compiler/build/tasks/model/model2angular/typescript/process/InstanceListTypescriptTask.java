/*
 * Generates the TypeScript for a process instance list, in XML form, from the overview form of the
 * process that this task's id refers to.
 */
package ch.e2e.builder.compiler.build.tasks.model.model2angular.typescript.process;

import ch.e2e.builder.compiler.build.tasks.XSLTTask;
import ch.e2e.builder.compiler.build.tasks.constants.Files;
import ch.e2e.builder.compiler.build.tasks.model.model2angular.AngularHelper;
import ch.e2e.builder.compiler.build.tasks.source.SourceFactory;

import java.util.HashSet;
import java.util.Set;

public class InstanceListTypescriptTask extends XSLTTask {
    public static Boolean select(String id) {
        return id.endsWith("instanceList.ts.xml");
    }

    public InstanceListTypescriptTask(SourceFactory sourceFactory, String id) {
        super(sourceFactory, id);
    }

    @Override
    protected String getTransformerId() {
        return "model.angular.typescript.instanceList";
    }

    @Override
    protected Set<String> getSourceSet() {
        Set<String> result = new HashSet<>();
        // The sole source is the overview form of the process named by getBpmnName.
        result.add(Files.form__PROCESS_Overview_form_xml(getBpmnName()));
        return result;
    }

    /**
     * Takes the Angular project name from the task id, then its module name, and resolves that to
     * a model name with AngularHelper using the .bpmn.json extension.
     */
    String getBpmnName() {
        return AngularHelper.getModelName(getSourceFactory(), AngularHelper.extractModuleName(AngularHelper.extractAngularProjectName(getId())), ".bpmn.json");
    }
}
