/*
 * Builds the main Angular app. The sources are the clean outputs of the four folders, the
 * project's file list, and one npm build per form and per process model found among the source
 * files. It reads the project name from "project.xml" so it can name the form and process
 * projects.
 */
package ch.e2e.builder.compiler.build.tasks.model.model2angular;

import ch.e2e.builder.compiler.build.tasks.constants.Files;
import ch.e2e.builder.compiler.build.tasks.source.JsonDocumentSource;
import ch.e2e.builder.compiler.build.tasks.source.SourceFactory;
import ch.e2e.builder.compiler.document.json.xuml.XumlProject;

import java.io.IOException;
import java.util.Set;

public class AngularBuildMainTask extends AngularBuildAppTask {

	public static Boolean select(String id) {
		return id.endsWith("-main.build.npm");
	}

	public AngularBuildMainTask(SourceFactory sourceFactory, String id) {
		super(sourceFactory, id);
	}

	@Override
	protected Set<String> getBeforeSourceSet() {

		Set<String> result = super.getBeforeSourceSet();
		result.add("project.xml");
		return result;

	}

	private String getProjectName() {
		// Reads the project document on each call, so it runs once per matching file in
		// getSourceSet.
		JsonDocumentSource source = (JsonDocumentSource) getSourceFactory().getSource("project.xml");
		XumlProject projectDocument = source.getJsonDocument(XumlProject.class);

		return projectDocument.getName();
	}

	@Override
	protected Set<String> getSourceSet() {
		Set<String> result = super.getSourceSet();
		result.add("angular/main.clean");
		result.add("angular/form.clean");
		result.add("angular/process.clean");
		result.add("angular/task.clean");
		result.add(Files.angular_projects__PROJECT_file_list(getAngularProjectName()));

		try {
			// Only file names matter here. For example, "order.form.json" gives the form project
			// built from "order", and "flow.bpmn.json" gives the process project built from
			// "flow".
			this.walkSourceFiles().map(path -> path.getFileName().toString())
					.filter(path -> path.endsWith(".form.json") || path.endsWith(".bpmn.json")).forEach(path -> {

						if (path.endsWith(".form.json")) {
							result.add(Files.angular_projects__PROJECT_build_npm(
									AngularHelper.getFormProjectName(getProjectName(), path.replace(".form.json", ""))));
						} else if (path.endsWith(".bpmn.json")) {
							result.add(Files.angular_projects__PROJECT_build_npm(AngularHelper
									.getProcessProjectName(getProjectName(), path.replace(".bpmn.json", ""))));
						}

					});
		} catch (IOException e) {
		}

		return result;
	}

}
