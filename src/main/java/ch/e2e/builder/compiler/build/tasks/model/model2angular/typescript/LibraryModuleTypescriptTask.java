/*
 * Runs the "model.angular.typescript.module.library" transformer for any id ending in
 * ".module.ts.xml", the same suffix it uses as destination extension, with "project.xml" as its
 * only source.
 */
package ch.e2e.builder.compiler.build.tasks.model.model2angular.typescript;

import ch.e2e.builder.compiler.build.tasks.XSLTTask;
import ch.e2e.builder.compiler.build.tasks.source.SourceFactory;

import java.util.HashSet;
import java.util.Set;

public class LibraryModuleTypescriptTask extends XSLTTask {

	public static Boolean select(String id) {
		return id.endsWith(".module.ts.xml");
	}

	public LibraryModuleTypescriptTask(SourceFactory sourceFactory, String id) {
		super(sourceFactory, id);
	}

	@Override
	protected String getTransformerId() {
		return "model.angular.typescript.module.library";
	}

	@Override
	protected String getDestinationFileExtension() {
		return ".module.ts.xml";
	}

	@Override
	protected Set<String> getSourceSet() {
		Set<String> result = new HashSet<String>();
		result.add("project.xml");
		return result;
	}

}
