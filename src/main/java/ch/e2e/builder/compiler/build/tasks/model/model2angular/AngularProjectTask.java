/*
 * Unpacks the Angular base workspace from a Java class-path resource into the "angular" target
 * folder, and is selected for the id "angular/angular.zip.file.list". The archive path comes from
 * a compilation property with the resource id prefix put in front of it, and that archive is the
 * task's only source.
 */
package ch.e2e.builder.compiler.build.tasks.model.model2angular;

import ch.e2e.builder.compiler.build.UnzipTask;
import ch.e2e.builder.compiler.build.tasks.source.JavaResourceSource;
import ch.e2e.builder.compiler.build.tasks.source.SourceFactory;

import java.util.HashSet;
import java.util.Set;

public class AngularProjectTask extends UnzipTask {

	public static final String ANGULAR_BASE_PROJECT_PATH_PROPERTY = "model.model2angular.angular-base-project-path";

	public static Boolean select(String id) {
		return id.equals("angular/angular.zip.file.list");
	}

	public AngularProjectTask(SourceFactory sourceFactory, String id) {
		super(sourceFactory, id);
	}

	@Override
	protected Set<String> getSourceSet() {
		final Set<String> set = new HashSet<String>();
		set.add(getSourceId());
		return set;
	}

	@Override
	protected String getSourceId() {
		return JavaResourceSource.resourceIdPrefix + getAngularBaseProjectPath();
	}

	private static String getAngularBaseProjectPath() {
		return getCompilationProperty(ANGULAR_BASE_PROJECT_PATH_PROPERTY);
	}

	@Override
	protected String getTargetFolder() {
		return "angular";
	}

}
