/*
 * Builds the npm package for one process library. It resolves the BPMN model from the Angular
 * project name and makes that document a before-source. It then reads the document, and adds a
 * task project build for each user task that references a form.
 */
package ch.e2e.builder.compiler.build.tasks.model.model2angular;

import ch.e2e.builder.compiler.build.tasks.constants.Files;
import ch.e2e.builder.compiler.build.tasks.source.JsonDocumentSource;
import ch.e2e.builder.compiler.build.tasks.source.SourceFactory;
import ch.e2e.builder.compiler.document.json.bpmn.BpmnDefinitions;

import java.util.Set;

public class AngularBuildProcessLibraryTask extends AngularBuildLibraryTask {

	public static Boolean select(String id) {
		return id.endsWith("-process.build.npm");
	}

	public AngularBuildProcessLibraryTask(SourceFactory sourceFactory, String id) {
		super(sourceFactory, id);
	}

	@Override
	protected Set<String> getBeforeSourceSet() {

		Set<String> result = super.getBeforeSourceSet();
		// The BPMN document must exist before getSourceSet reads it.
		result.add(Files.bpmn__PROCESS_bpmn_xml(getBpmnName()));
		return result;

	}

	String getBpmnName() {
		// The module name from the Angular project name is resolved against ".bpmn.json" models.
		return AngularHelper.getModelName(getSourceFactory(), AngularHelper.extractModuleName(getAngularProjectName()), ".bpmn.json");
	}

	@Override
	protected Set<String> getSourceSet() {

		Set<String> result = super.getSourceSet();
		result.add(Files.angular_projects__PROJECT_file_list(getAngularProjectName()));

		JsonDocumentSource source = (JsonDocumentSource) getSource(Files.bpmn__PROCESS_bpmn_xml(this.getBpmnName()));
		BpmnDefinitions bpmnDefinitions = source.getJsonDocument(BpmnDefinitions.class);

		// Null definitions, processes or user-task lists add nothing beyond the base sources.
		if (bpmnDefinitions != null && bpmnDefinitions.getProcess() != null) {

			bpmnDefinitions.getProcess().forEach(bpmnProcess -> {

				if (bpmnProcess.getUserTask() != null) {

					bpmnProcess.getUserTask().forEach(bpmnUserTask -> {

						// A user task counts only when its extension elements carry a non-empty
						// form reference.
						if (bpmnUserTask.getExtensionElements() != null
								&& bpmnUserTask.getExtensionElements().getForm() != null
								&& bpmnUserTask.getExtensionElements().getForm().getForm() != null
								&& !bpmnUserTask.getExtensionElements().getForm().getForm().equals("")) {
							// The task project name combines the project, the BPMN model and the
							// user task name.
							result.add(Files.angular_projects__PROJECT_build_npm(AngularHelper.getTaskProjectName(
									this.getProjectName(), this.getBpmnName(), bpmnUserTask.getName())));
						}

					});
				}
			});
		}

		return result;
	}

}
