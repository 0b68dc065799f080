/*
 * Base for Angular application builds; it adds "project.xml" as a before-source to those of
 * AngularBuildTask.
 */
package ch.e2e.builder.compiler.build.tasks.model.model2angular;

import ch.e2e.builder.compiler.build.tasks.source.SourceFactory;

import java.util.Set;

public abstract class AngularBuildAppTask extends AngularBuildTask {

	public AngularBuildAppTask(SourceFactory sourceFactory, String id) {
		super(sourceFactory, id);
	}

	@Override
	protected Set<String> getBeforeSourceSet() {

		Set<String> result = super.getBeforeSourceSet();
		// A change to the project document makes every app build stale.
		result.add("project.xml");
		return result;
	}
}
