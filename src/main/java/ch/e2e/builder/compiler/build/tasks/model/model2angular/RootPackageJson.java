/*
 * Builds the Angular root package.json with the XSLT transformer model.angular.json.package, and
 * is selected only for the id angular/package.json.xml. Its source set is the base package
 * template, project.xml, and one entry for each BPMN, form or library JSON file found among the
 * walked source files.
 */
package ch.e2e.builder.compiler.build.tasks.model.model2angular;

import ch.e2e.builder.compiler.build.tasks.XSLTTask;
import ch.e2e.builder.compiler.build.tasks.constants.Files;
import ch.e2e.builder.compiler.build.tasks.source.SourceFactory;

import java.io.IOException;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.Set;

public class RootPackageJson extends XSLTTask {
	/**
	 * Select the build file depend of the relevant source file.
	 *
	 * @param id the relative path to the source file
	 * @return Boolean true if the id equals the expected file name
	 */
	public static Boolean select(String id) {
		return id.equals("angular/package.json.xml");
	}

	public RootPackageJson(SourceFactory sourceFactory, String id) {
		super(sourceFactory, id);
	}

	@Override
	protected String getTransformerId() {
		return "model.angular.json.package";
	}

	@Override
	protected Set<String> getSourceSet() {
		Set<String> result = new HashSet<>();

		result.add(AngularHelper.SOURCE_TEMPLATE_ANGULAR + "package.base.json");
		result.add("project.xml");

		try {
			Path projectPath = getSourceFactory().getProjectFolder().toPath();

			walkSourceFiles().filter(path -> {
				// The path is made relative to the project folder and uses forward slashes, so the
				// suffix checks and the ids it yields look the same on every platform.
				String relativePath = projectPath.relativize(path).toString().replace(System.getProperty("file.separator"), "/");

				return relativePath.endsWith(".bpmn.json") || relativePath.endsWith(".form.json") || relativePath.endsWith(".library.json");
			}).forEach(path -> {
				String relativePath = projectPath.relativize(path).toString().replace(System.getProperty("file.separator"), "/");
				if (relativePath.endsWith(".library.json")) {
					String filename = path.getFileName().toString();
					// A library maps to its descriptor id by stripping the suffix from the file
					// name, e.g. core.library.json gives library core.
					result.add(
							Files.libs_LIBRARY__library_descriptor_xml(
									filename.substring(0, filename.length() - ".library.json".length())
							)
					);
				} else {
					// BPMN and form files map to their XML id, e.g. bpmn/claim.bpmn.json becomes
					// bpmn/claim.bpmn.xml. replace acts on every ".json" in the path.
					result.add(relativePath.replace(".json", ".xml"));
				}
			});
		} catch (IOException exception) {
			// If the walk fails, the error is reported and the sources gathered so far are still
			// returned.
			getErrorHandler().error(exception);
		}

		return result;
	}
}
