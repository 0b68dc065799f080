/*
 * Builds the npm package for the project library. It lists fixed package files and the public API,
 * service and module files. It also adds one generated TypeScript interface for each
 * ".library.json" and ".class.json" source found in the project.
 */
package ch.e2e.builder.compiler.build.tasks.model.model2angular;

import ch.e2e.builder.compiler.build.tasks.constants.Files;
import ch.e2e.builder.compiler.build.tasks.constants.Folders;
import ch.e2e.builder.compiler.build.tasks.source.SourceFactory;

import java.io.IOException;
import java.nio.file.Path;
import java.util.Set;

public class AngularBuildProjectLibraryTask extends AngularBuildLibraryTask {

	public static Boolean select(String id) {
		return id.endsWith("-library.build.npm");
	}

	public AngularBuildProjectLibraryTask(SourceFactory sourceFactory, String id) {
		super(sourceFactory, id);
	}

	@Override
	protected Set<String> getSourceSet() {

		Set<String> result = super.getSourceSet();

		String libraryProjectName = this.getAngularProjectName();

		// These three are the package configuration files and the library build's tsconfig.
		result.add(Files.angular_projects_PROJECT__ngPackage_json(libraryProjectName));
		result.add(Files.angular_projects_PROJECT__package_json(libraryProjectName));
		result.add(Files.angular_projects_PROJECT__tsconfig_lib_json(libraryProjectName));

		// The service and module file names both use the library project name.
		result.add(Files.angular_projects_PROJECT_src__publicApi_ts(libraryProjectName));
		result.add(Files.angular_projects_PROJECT_src_lib__SERVICE_service_ts(libraryProjectName, libraryProjectName));

		result.add(Files.angular_projects_PROJECT_src_lib__MODULE_module_ts(libraryProjectName, libraryProjectName));

		try {

			// Relativizes each path to the project folder and turns the platform separator into
			// "/", so the suffix and "^libs" matches work on Windows too.
			Path projectPath = getSourceFactory().getProjectFolder().toPath();

			this.walkSourceFiles().map(path -> projectPath.relativize(path).toString().replace(System.getProperty("file.separator"), "/")).filter(path -> path.endsWith(".library.json") || path.endsWith(".class.json"))
					.forEach(path -> {

						if (path.endsWith(".library.json")) {

							// For example, "libs/foo/foo.library.json" becomes
							// "libs/foo/foo.library.interface.ts", and its leading "libs" is then
							// replaced with the project's model libs folder.
							result.add(
									path.replace(".library.json", ".library.interface.ts").replaceFirst("^libs", Folders.angular_projects_PROJECT_src_lib_model_libs(libraryProjectName)));
						} else if (path.endsWith(".class.json")) {

							// Class interfaces keep their relative path under the project's model
							// folder, such as "model/a/B.class.json" giving
							// ".../model/a/B.interface.ts" below that folder.
							result.add(Folders.angular_projects_PROJECT_src_lib_model(libraryProjectName) + "/" + path.replace(".class.json", ".interface.ts"));
						}
					});

		} catch (IOException e) {
		}

		// If walking the files failed, the set holds only the fixed entries and any added before
		// the failure.
		return result;
	}

}
