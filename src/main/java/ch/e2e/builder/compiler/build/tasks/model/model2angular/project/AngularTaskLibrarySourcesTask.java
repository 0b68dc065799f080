/*
 * Lists the files an Angular task library project is built from. The BPMN model is named from the
 * intermediate part of the project name and placed in the before-source set. getFormName reads
 * that model to find the user task whose Angular name equals the module part. The file list of
 * that task's form project is then added to the inherited sources, together with the fixed
 * package, tsconfig, public API and lib component files.
 */
package ch.e2e.builder.compiler.build.tasks.model.model2angular.project;

import ch.e2e.builder.compiler.build.tasks.constants.Files;
import ch.e2e.builder.compiler.build.tasks.constants.Folders;
import ch.e2e.builder.compiler.build.tasks.model.model2angular.AngularHelper;
import ch.e2e.builder.compiler.build.tasks.source.JsonDocumentSource;
import ch.e2e.builder.compiler.build.tasks.source.SourceFactory;
import ch.e2e.builder.compiler.document.json.bpmn.BpmnDefinitions;
import ch.e2e.builder.compiler.document.json.bpmn.BpmnProcess;
import ch.e2e.builder.compiler.document.json.bpmn.BpmnUserTask;
import ch.e2e.builder.compiler.utils.StringUtils;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AngularTaskLibrarySourcesTask extends AngularProjectSourcesTask {

	/**
	 * Passing "(.*)" for all three name parts turns the task-project file-list path into a regex
	 * that any task project's file list matches; id must not be null.
	 */
	public static Boolean select(String id) {
		return id.matches(Files.angular_projects__PROJECT_file_list(AngularHelper.getTaskProjectName("(.*)",
				"(.*)", "(.*)")));
	}

	public AngularTaskLibrarySourcesTask(SourceFactory sourceFactory, String id) {
		super(sourceFactory, id);
	}

	@Override
	protected Set<String> getBeforeSourceSet() {
		Set<String> result = new HashSet<String>();
		result.add(Files.bpmn__PROCESS_bpmn_xml(getBpmnName()));
		return result;
	}

	String getProjectName() {
		return AngularHelper.extractProjectName(getAngularProjectName());
	}

	String getBpmnName() {
		// The BPMN model is looked up by the intermediate part of the Angular project name with
		// the ".bpmn.json" suffix.
		return AngularHelper.getModelName(getSourceFactory(), AngularHelper.extractIntermediateName(getAngularProjectName()), ".bpmn.json");
	}

	String getTaskName() {
		return AngularHelper.extractModuleName(getAngularProjectName());
	}

	/**
	 * Returns the form referenced by the first user task whose Angular name is this task's, cut
	 * between "/" and ".form.json#". Returns "" when no task matches or the task has no form.
	 */
	String getFormName() {
		// Reads the same BPMN path that getBeforeSourceSet declares, as a JSON document.
		JsonDocumentSource source = (JsonDocumentSource) getSource(Files.bpmn__PROCESS_bpmn_xml(getBpmnName()));
		BpmnDefinitions bpmnDefinitions = source.getJsonDocument(BpmnDefinitions.class);
		if (bpmnDefinitions == null || bpmnDefinitions.getProcess() == null)
			return "";
		for (BpmnProcess bpmnProcess : bpmnDefinitions.getProcess()) {
			// A process without user tasks is walked as an empty list instead of failing on null.
			for (BpmnUserTask bpmnUserTask : bpmnProcess.getUserTask() == null ? List.<BpmnUserTask>of() : bpmnProcess.getUserTask()) {
				// A task matches when its name, turned into an Angular project name, equals the
				// module part of this project's name; only the first match is used.
				if (AngularHelper.getAngularProjecName(bpmnUserTask.getName()).equals(getTaskName())) {
					if (bpmnUserTask.getExtensionElements() != null
							&& bpmnUserTask.getExtensionElements().getForm() != null) {
						String formName = bpmnUserTask.getExtensionElements().getForm().getForm();
						return StringUtils.substringBetween(formName, "/", ".form.json#");
					}
				}
			}
		}
		return "";
	}

	@Override
	protected Set<String> getSourceSet() {
		Set<String> result = super.getSourceSet();
		String taskProjectName = getAngularProjectName();
		// When no form is found, getFormName gives "", so the form project name is built from an
		// empty form name.
		result.add(Files.angular_projects__PROJECT_file_list(AngularHelper.getFormProjectName(getProjectName(),
				getFormName())));
		result.add(Files.angular_projects_PROJECT__ngPackage_json(taskProjectName));
		result.add(Files.angular_projects_PROJECT__package_json(taskProjectName));
		result.add(Files.angular_projects_PROJECT__tsconfig_lib_json(taskProjectName));
		result.add(Files.angular_projects_PROJECT__tsconfig_lib_prod_json(taskProjectName));
		result.add(Files.angular_projects_PROJECT_src__publicApi_ts(taskProjectName));
		result.add(Files.angular_projects_PROJECT_src_lib__task_component_ts(taskProjectName));
		// These three lib files have no Files constant, so their paths are joined onto the lib
		// folder with "/".
		String libPath = Folders.angular_projects_PROJECT_src_lib(taskProjectName) + "/";
		result.add(libPath + "task.component.html");
		result.add(libPath + "task.module.ts");
		result.add(libPath + "task.routing.module.ts");
		return result;
	}

}
