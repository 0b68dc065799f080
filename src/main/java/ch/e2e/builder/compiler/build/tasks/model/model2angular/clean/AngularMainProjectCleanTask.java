/*
 * Cleans main Angular project folders, and is selected for ids ending with angular/main.clean. A
 * folder that matches the main-project name format is removed unless it carries the current
 * project's name.
 */
package ch.e2e.builder.compiler.build.tasks.model.model2angular.clean;

import ch.e2e.builder.compiler.build.tasks.model.model2angular.AngularHelper;
import ch.e2e.builder.compiler.build.tasks.source.SourceFactory;

import java.util.Collections;
import java.util.Set;

/**
 * Clean task for the main angular project of the application.
 */
public class AngularMainProjectCleanTask extends AngularCleanWorkspaceTask {
	public static Boolean select(String id) {
		return id.endsWith("angular/main.clean");
	}

	public AngularMainProjectCleanTask(SourceFactory sourceFactory, String id) {
		super(sourceFactory, id);
	}

	@Override
	protected String getProjectNameFormat() {
		return AngularHelper.getMainProjectName("(.*)");
	}

	@Override
	protected Set<String> getUpToDateProjects() throws Exception {
		// Exactly one name is kept, so a main-project folder named for any other project name is
		// deleted.
		return Collections.singleton(
				AngularHelper.getMainProjectName(getProjectName())
		);
	}
}
