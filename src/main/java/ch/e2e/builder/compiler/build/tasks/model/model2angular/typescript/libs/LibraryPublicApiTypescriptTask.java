/*
 * Runs the library public-API transformer for ids ending in "public-api.ts.xml". Its sources are
 * "project.xml", the data model's class usages, and one class-usages file for each library found
 * in the source tree.
 */
package ch.e2e.builder.compiler.build.tasks.model.model2angular.typescript.libs;

import ch.e2e.builder.compiler.build.tasks.XSLTTask;
import ch.e2e.builder.compiler.build.tasks.source.SourceFactory;

import java.io.IOException;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.Set;

public class LibraryPublicApiTypescriptTask extends XSLTTask {

	public static Boolean select(String id) {
		return id.endsWith("public-api.ts.xml");
	}

	public LibraryPublicApiTypescriptTask(SourceFactory sourceFactory, String id) {
		super(sourceFactory, id);
	}

	@Override
	protected String getTransformerId() {
		return "model.angular.typescript.public-api.library";
	}

	@Override
	protected String getDestinationFileExtension() {
		// Only ".ts.xml" is stripped, so "public-api" stays in the file name without extension.
		return ".ts.xml";
	}

	@Override
	protected Set<String> getSourceSet() {
		Set<String> result = new HashSet<String>();
		result.add("project.xml");
		result.add("dataModel/dataModel.classes.usages.xml");
		try {
			Path projectPath = getSourceFactory().getProjectFolder().toPath();
			// For example "libs/core.library.json" becomes "libs/core.library.classes.usages.xml".
			// On an IOException only the entries added so far are kept.
			walkSourceFiles().map(path ->
				projectPath.relativize(path).toString().replace(System.getProperty("file.separator"), "/")
			).filter(path -> path.endsWith(".library.json")).forEach(path ->
				result.add(path.replace(".library.json", ".library.classes.usages.xml"))
			);
		} catch (IOException e) {
		}
		return result;
	}
}
