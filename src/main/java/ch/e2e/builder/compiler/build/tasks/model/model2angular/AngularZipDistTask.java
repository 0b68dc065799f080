package ch.e2e.builder.compiler.build.tasks.model.model2angular;

import ch.e2e.builder.compiler.build.tasks.constants.Files;
import ch.e2e.builder.compiler.build.tasks.source.SourceFactory;

import java.util.HashSet;
import java.util.Set;

/**
 * Zip task to compress the built angular project
 */
public class AngularZipDistTask extends AngularZipTask {
	/**
	 * Select the build file depend of the relevant source file.
	 *
	 * @param id the relative path to the source file
	 * @return Boolean true if the id match the given regex
	 */
	public static Boolean select(String id) {
		// The project-name part is replaced by "(.*)", so the pattern accepts the dist zip id of
		// any main project name.
		return id.matches(Files.angular_dist__PROJECT_zip(AngularHelper.getMainProjectName("(.*)")));
	}

	public AngularZipDistTask(SourceFactory sourceFactory, String id) {
		super(sourceFactory, id);
	}

	@Override
	protected Set<String> getSourceSet() {
		// The only input is the main project's npm build entry, so the zip is rebuilt after that
		// build changes.
		Set<String> result = new HashSet<>();

		result.add(
				Files.angular_projects__PROJECT_build_npm(AngularHelper.getMainProjectName(getProjectName()))
		);

		return result;
	}
}
