/*
 * Produces a library's ".library.classes.xml" through the class-usage task. It changes only the
 * output suffix and the transformer id that the parent task uses.
 */
package ch.e2e.builder.compiler.build.tasks.model.library2class;

import ch.e2e.builder.compiler.build.tasks.model.usage.LibraryClassUsagesTask;
import ch.e2e.builder.compiler.build.tasks.source.SourceFactory;

public class Library2ClassesXmlTask extends LibraryClassUsagesTask {

	public static Boolean select(String id) {
		return id.endsWith(".library.classes.xml");
	}

	public Library2ClassesXmlTask(SourceFactory sourceFactory, String id) {
		super(sourceFactory, id);
	}

	@Override
	protected String getDestinationFileExtension() {
		return ".library.classes.xml";
	}

	@Override
	protected String getTransformerId() {
		// Transformer id that the parent uses to select the transformation.
		return "model.library2class";
	}

}
