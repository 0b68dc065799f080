/*
 * Runs the library service transformer for ids ending in ".service.ts.xml". Its sources are
 * "project.xml" and the XML form of every BPMN model found in the source tree.
 */
package ch.e2e.builder.compiler.build.tasks.model.model2angular.typescript;

import ch.e2e.builder.compiler.build.tasks.XSLTTask;
import ch.e2e.builder.compiler.build.tasks.source.SourceFactory;

import java.io.IOException;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.Set;

public class LibraryServiceTypescriptTask extends XSLTTask {

	public static Boolean select(String id) {
		return id.endsWith(".service.ts.xml");
	}

	public LibraryServiceTypescriptTask(SourceFactory sourceFactory, String id) {
		super(sourceFactory, id);
	}

	@Override
	protected String getTransformerId() {
		return "model.angular.typescript.service.library";
	}

	@Override
	protected String getDestinationFileExtension() {
		return ".service.ts.xml";
	}

	@Override
	protected Set<String> getSourceSet() {
		Set<String> result = new HashSet<String>();
		result.add("project.xml");
		// On an IOException the set keeps "project.xml" and whatever BPMN entries were added
		// before the failure.
		try {
			Path projectPath = getSourceFactory().getProjectFolder().toPath();
			// Each path is made relative to the project folder with "/" separators; for example
			// "process/Order.bpmn.json" is added as "process/Order.bpmn.xml".
			walkSourceFiles().map(path -> 
				projectPath.relativize(path).toString().replace(System.getProperty("file.separator"), "/")
			).filter(path -> path.endsWith(".bpmn.json")).forEach(path -> 
				result.add(path.replace(".json", ".xml"))
			);
		} catch (IOException e) {
		}
		return result;
	}

}
