package ch.e2e.builder.compiler.build.tasks.model.model2angular;

import ch.e2e.builder.compiler.build.tasks.model.CopyTask;
import ch.e2e.builder.compiler.build.tasks.source.SourceFactory;
import ch.e2e.builder.compiler.tools.CompilerConstants;

/**
 * Copy the angular project `.gitignore` into the target
 */
public class GitignoreFileTask extends CopyTask {
	/**
	 * Select the build file depend of the relevant source file.
	 *
	 * @param id the relative path to the source file
	 * @return Boolean true if the id ends with the expected file name
	 */
	public static Boolean select(String id) {
		return id.endsWith(".gitignore");
	}

	public GitignoreFileTask(SourceFactory sourceFactory, String id) {
		super(sourceFactory, id);
	}

	@Override
	protected String getSourceId() {
		// The template is stored as "_.gitignore". replaceAll takes a regex, hence the escaped
		// dot. Example: "angular/.gitignore" becomes the base path plus "angular/_.gitignore".
		return CompilerConstants.SOURCE_TEMPLATE_RESOURCE_BASE_PATH + getId().replaceAll("\\.gitignore", "_.gitignore");
	}
}
