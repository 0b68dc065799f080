package ch.e2e.builder.compiler.build.tasks.model.model2angular;

import ch.e2e.builder.compiler.build.tasks.XSLTTask;
import ch.e2e.builder.compiler.build.tasks.source.SourceFactory;

import java.io.IOException;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.Set;

/**
 * Generates angular/tsconfig.json from the base template, project.xml and the BPMN and form
 * models. Libraries are not inputs here.
 */
public class RootTsconfigJsonTask extends XSLTTask {
	/**
	 * Select the build file depend of the relevant source file.
	 *
	 * @param id the relative path to the source file
	 * @return Boolean true if the id equals the expected file name
	 */
	public static Boolean select(String id) {
		return id.equals("angular/tsconfig.json.xml");
	}

	public RootTsconfigJsonTask(SourceFactory sourceFactory, String id) {
		super(sourceFactory, id);
	}

	@Override
	protected String getTransformerId() {
		return "model.angular.json.tsconfig";
	}

	@Override
	protected Set<String> getSourceSet() {
		Set<String> result = new HashSet<>();

		result.add(AngularHelper.SOURCE_TEMPLATE_ANGULAR + "tsconfig.base.json");
		result.add("project.xml");

		// On an IOException while walking, only the template and project.xml remain as inputs.
		try {
			Path projectPath = getSourceFactory().getProjectFolder().toPath();

			walkSourceFiles().filter(path -> {
				String relativePath = projectPath.relativize(path).toString().replace(System.getProperty("file.separator"), "/");

				return relativePath.endsWith(".bpmn.json") || relativePath.endsWith(".form.json");
			}).forEach(path -> {
				String relativePath = projectPath.relativize(path).toString().replace(System.getProperty("file.separator"), "/");

				// Example: "form/x.form.json" becomes "form/x.form.xml". Every ".json" occurrence
				// is replaced.
				result.add(relativePath.replace(".json", ".xml"));
			});
		} catch (IOException exception) {
			getErrorHandler().error(exception);
		}

		return result;
	}
}
