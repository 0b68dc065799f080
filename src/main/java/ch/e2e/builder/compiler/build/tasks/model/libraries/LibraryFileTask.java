/*
 * Claims every file under a libs/<L>/ folder as a cached task whose only source is that library's
 * zip file list. executeTask does nothing, so the task just links each such file to the zip list
 * it depends on.
 */
package ch.e2e.builder.compiler.build.tasks.model.libraries;

import ch.e2e.builder.compiler.build.BuildException;
import ch.e2e.builder.compiler.build.tasks.CacheAbleTask;
import ch.e2e.builder.compiler.build.tasks.constants.Files;
import ch.e2e.builder.compiler.build.tasks.source.SourceFactory;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

public class LibraryFileTask extends CacheAbleTask {
	public static Boolean select(String id) {
		// The first segment may not contain "/", but the rest may be nested to any depth, as in
		// libs/Foo/a/b.txt.
		return id.matches("libs/([^/]*)/(.*)");
	}

	public LibraryFileTask(final SourceFactory sourceFactory,final String id) {
		super(sourceFactory,id);
	}
	@Override
	protected Set<String> getSourceSet() {
		final Set<String> result = new HashSet<String> ();
		result.add(Files.libs__LIBRARY_library_zip_file_list(getLibraryName()));
		return result;
	}
	/**
	 * Walks up from the destination's folder until it finds one whose parent is named "libs". For
	 * libs/Foo/a/b.txt it moves from a to Foo and returns "Foo".
	 */
	public String getLibraryName() {
		File fileParent = getDestinationFile().getParentFile();
		while( fileParent!=null && !fileParent.getParentFile().getName().equals("libs")) {
			fileParent = fileParent.getParentFile();
		}
		if(fileParent==null) {
			return null;
		}
		return fileParent.getName();
	}

	@Override
	protected void executeTask(int dependencyLevel) throws BuildException {
	}
}
