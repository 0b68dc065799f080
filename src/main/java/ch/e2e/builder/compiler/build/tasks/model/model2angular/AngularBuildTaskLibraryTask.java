/*
 * Builds the Angular library of one BPMN user task and is chosen for ids ending in
 * "-task.build.npm". The process and task names are taken from the project name. The user task's
 * BPMN part names a form, and that form's library build becomes a source, so it is built first.
 */
package ch.e2e.builder.compiler.build.tasks.model.model2angular;

import ch.e2e.builder.compiler.build.tasks.constants.Files;
import ch.e2e.builder.compiler.build.tasks.source.JsonDocumentSource;
import ch.e2e.builder.compiler.build.tasks.source.SourceFactory;
import ch.e2e.builder.compiler.document.json.bpmn.BpmnUserTask;
import ch.e2e.builder.compiler.utils.StringUtils;

import java.util.Set;

public class AngularBuildTaskLibraryTask extends AngularBuildLibraryTask {

	public static Boolean select(String id) {
		return id.endsWith("-task.build.npm");
	}

	public AngularBuildTaskLibraryTask(SourceFactory sourceFactory, String id) {
		super(sourceFactory, id);
	}

	@Override
	protected Set<String> getBeforeSourceSet() {
		final Set<String> result = super.getBeforeSourceSet();
		// Made a prerequisite because getSourceSet reads this part through getFormName.
		result.add(Files.bpmn_PROCESS__TASK_userTask_bpmnPart_xml(getBpmnName(), getTaskName()));
		return result;
	}

	String getBpmnName() {
		// For "P-Check-Review-task" this gives "Check" and getTaskName gives "Review"; a name with
		// fewer than four parts gives "" here.
		return AngularHelper.extractIntermediateName(getAngularProjectName());
	}

	String getTaskName() {
		return AngularHelper.extractModuleName(getAngularProjectName());
	}

	String getFormName() {
		final JsonDocumentSource source = (JsonDocumentSource) getSource(Files.bpmn_PROCESS__TASK_userTask_bpmnPart_xml(getBpmnName(), getTaskName()));
		final BpmnUserTask userTask = source.getJsonDocument(BpmnUserTask.class);
		// Without extension elements or a form the result is ""; otherwise it is the text between
		// "/" and ".form.json#" in the form reference.
		if (userTask.getExtensionElements() != null && userTask.getExtensionElements().getForm() != null) {
			final String formName = userTask.getExtensionElements().getForm().getForm();
			return StringUtils.substringBetween(formName, "/", ".form.json#");
		}
		return "";
	}

	@Override
	protected Set<String> getSourceSet() {
		final Set<String> result = super.getSourceSet();
		result.add(Files.angular_projects__PROJECT_file_list(getAngularProjectName()));
		result.add(Files.angular_projects__PROJECT_build_npm(AngularHelper.getFormProjectName(getProjectName(), getFormName())));
		return result;
	}

}
