/*
 * Lists the files of a process's Angular library project, plus a task project file list for each
 * user task that references a form. The process model is resolved from the Angular project name in
 * the id and declared as a before-source. getSourceSet then reads it as BpmnDefinitions. As in the
 * base class, the resulting set also serves as the task's outputs.
 */
package ch.e2e.builder.compiler.build.tasks.model.model2angular.project;

import ch.e2e.builder.compiler.build.tasks.constants.Files;
import ch.e2e.builder.compiler.build.tasks.constants.Folders;
import ch.e2e.builder.compiler.build.tasks.model.model2angular.AngularHelper;
import ch.e2e.builder.compiler.build.tasks.source.JsonDocumentSource;
import ch.e2e.builder.compiler.build.tasks.source.SourceFactory;
import ch.e2e.builder.compiler.document.json.bpmn.BpmnDefinitions;

import java.util.HashSet;
import java.util.Set;

public class AngularProcessLibrarySourcesTask extends AngularProjectSourcesTask {

  public static Boolean select(String id) {
    // Both wildcards accept any project and process name.
    return id.matches(Files.angular_projects__PROJECT_file_list(AngularHelper.getProcessProjectName("(.*)", "(.*)")));
  }

  public AngularProcessLibrarySourcesTask(SourceFactory sourceFactory, String id) {
    super(sourceFactory, id);
  }

  @Override
  protected Set<String> getBeforeSourceSet() {
    Set<String> result = new HashSet<>();
    result.add(Files.bpmn__PROCESS_bpmn_xml(getBpmnName()));
    return result;
  }

  String getProjectName() {
    // The Angular project name is the destination name without its extension, and AngularHelper
    // extracts the model project name from it.
    return AngularHelper.extractProjectName(getAngularProjectName());
  }

  String getBpmnName() {
    // getBeforeSourceSet and getSourceSet both call this, and the user-task loop calls it again
    // for each matching task.
    return AngularHelper.getModelName(getSourceFactory(), AngularHelper.extractModuleName(getAngularProjectName()), ".bpmn.json");
  }

  @Override
  protected Set<String> getSourceSet() {
    Set<String> result = super.getSourceSet();
    String processProjectName = getAngularProjectName();

    // This is the same BPMN source getBeforeSourceSet declares, which is why it can be read here.
    JsonDocumentSource source = (JsonDocumentSource) getSource(Files.bpmn__PROCESS_bpmn_xml(getBpmnName()));
    BpmnDefinitions bpmnDefinitions = source.getJsonDocument(BpmnDefinitions.class);

    // user tasks with an attached form get their own task project
    if (bpmnDefinitions != null && bpmnDefinitions.getProcess() != null) {
      bpmnDefinitions.getProcess().forEach(bpmnProcess -> {
        if (bpmnProcess.getUserTask() != null) {
          bpmnProcess.getUserTask().forEach(bpmnUserTask -> {
            // A form reference counts only when it is non-null and not the empty string. A user
            // task with no form gets no task project of its own.
            if (bpmnUserTask.getExtensionElements() != null && bpmnUserTask.getExtensionElements().getForm() != null
                && bpmnUserTask.getExtensionElements().getForm().getForm() != null
                && !bpmnUserTask.getExtensionElements().getForm().getForm().equals("")) {

              // Task projects are keyed by the user task's name rather than its id, together with
              // the project and BPMN names.
              result.add(Files.angular_projects__PROJECT_file_list(AngularHelper.getTaskProjectName(getProjectName(), getBpmnName(),
                  bpmnUserTask.getName())));
            }
          });
        }
      });
    }

    // The library files below are added whether or not the model yielded any task projects.
    result.add(Files.angular_projects_PROJECT__ngPackage_json(processProjectName));
    result.add(Files.angular_projects_PROJECT__package_json(processProjectName));
    result.add(Files.angular_projects_PROJECT__tsconfig_lib_json(processProjectName));
    result.add(Files.angular_projects_PROJECT__tsconfig_lib_prod_json(processProjectName));
    result.add(Files.angular_projects_PROJECT_src__publicApi_ts(processProjectName));
    result.add(Files.angular_projects_PROJECT_src_lib__process_routing_module_ts(processProjectName));
    // Component, guard and module files without a Files helper are joined to the lib folder by
    // hand.
    String libPath = Folders.angular_projects_PROJECT_src_lib(processProjectName) + "/";
    result.add(libPath + "components/default/default.component.html");
    result.add(libPath + "components/default/default.component.ts");
    result.add(libPath + "components/instance/instance.component.html");
    result.add(libPath + "components/instance/instance.component.ts");
    result.add(libPath + "components/process/instanceList.ts");
    result.add(libPath + "components/process/process.component.html");
    result.add(libPath + "components/process/process.component.ts");
    result.add(libPath + "components/start/start.component.html");
    result.add(libPath + "components/start/start.component.ts");
    result.add(libPath + "components/select-task/select-task.component.html");
    result.add(libPath + "components/select-task/select-task.component.ts");
    result.add(libPath + "guards/instance.guard.ts");
    result.add(libPath + "guards/task.guard.ts");
    result.add(libPath + "guards/security.guard.ts");
    result.add(libPath + "guards/security.json");
    result.add(libPath + "guards/select-task.guard.ts");
    result.add(libPath + "process.module.ts");

    return result;
  }
}
