/*
 * Generates a user task component TypeScript, in XML form, from project.xml and two BPMN parts of
 * one task: its user task part and its boundary event part. Both the process name and the task
 * name are cut out of the Angular project name held in the id.
 */
package ch.e2e.builder.compiler.build.tasks.model.model2angular.typescript.task;

import ch.e2e.builder.compiler.build.tasks.XSLTTask;
import ch.e2e.builder.compiler.build.tasks.constants.Files;
import ch.e2e.builder.compiler.build.tasks.model.model2angular.AngularHelper;
import ch.e2e.builder.compiler.build.tasks.source.SourceFactory;

import java.util.HashSet;
import java.util.Set;

public class TaskComponentTypescriptTask extends XSLTTask {
    public static Boolean select(String id) {
        return id.endsWith("task.component.ts.xml");
    }

    public TaskComponentTypescriptTask(SourceFactory sourceFactory, String id) {
        super(sourceFactory, id);
    }

    @Override
    protected String getDestinationFileExtension() {
        return ".component.ts.xml";
    }

    @Override
    protected String getTransformerId() {
        return "model.angular.typescript.component.task";
    }

    /**
     * The intermediate part of the Angular project name is used as the process name.
     */
    String getBpmnName() {
        return AngularHelper.extractIntermediateName(AngularHelper.extractAngularProjectName(getId()));
    }

    /**
     * The module part of the Angular project name is used as the task name.
     */
    String getTaskName() {
        return AngularHelper.extractModuleName(AngularHelper.extractAngularProjectName(getId()));
    }

    @Override
    protected Set<String> getSourceSet() {
        Set<String> result = new HashSet<>();
        result.add("project.xml");
        result.add(Files.bpmn_PROCESS__TASK_userTask_bpmnPart_xml(getBpmnName(),getTaskName()));
        result.add(Files.bpmn_PROCESS__TASK_boundaryEvent_bpmnPart_xml(getBpmnName(),getTaskName()));
        return result;
    }
}
