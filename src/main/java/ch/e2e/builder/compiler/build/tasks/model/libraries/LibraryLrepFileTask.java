/*
 * Task for a library's ".lrep" file. Its only source is the library's zip file list, which
 * UnzipLibraryTask writes while it extracts ".lrep" entries to the library's lrep path.
 * executeTask itself performs no work.
 */
package ch.e2e.builder.compiler.build.tasks.model.libraries;

import ch.e2e.builder.compiler.build.BuildException;
import ch.e2e.builder.compiler.build.tasks.CacheAbleTask;
import ch.e2e.builder.compiler.build.tasks.constants.Files;
import ch.e2e.builder.compiler.build.tasks.source.SourceFactory;

import java.util.HashSet;
import java.util.Set;

public class LibraryLrepFileTask extends CacheAbleTask {

	public static Boolean select(String id) {
		return (id.endsWith(".lrep"));
	}

	public LibraryLrepFileTask(SourceFactory sourceFactory, String id) {
		super(sourceFactory, id);
	}

	@Override
	protected String getDestinationFileExtension() {
		return ".lrep";
	}

	@Override
	protected Set<String> getSourceSet() {

		Set<String> result = new HashSet<String>();
		// Depends on the file list so the task reruns after the library archive is unpacked again.
		result.add(Files.libs__LIBRARY_library_zip_file_list(getDestinationFileNameWithoutExtension()));
		return result;

	}

	@Override
	protected void executeTask(int dependencyLevel) throws BuildException {

	}

}
