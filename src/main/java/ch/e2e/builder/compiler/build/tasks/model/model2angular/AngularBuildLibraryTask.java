/*
 * Base for Angular library builds; it derives the project name from the Angular project name for
 * subclasses to use.
 */
package ch.e2e.builder.compiler.build.tasks.model.model2angular;

import ch.e2e.builder.compiler.build.tasks.source.SourceFactory;

public abstract class AngularBuildLibraryTask extends AngularBuildTask {

	public AngularBuildLibraryTask(SourceFactory sourceFactory, String id) {
		super(sourceFactory, id);
	}

	protected String getProjectName() {
		return AngularHelper.extractProjectName(getAngularProjectName());
	}

}
