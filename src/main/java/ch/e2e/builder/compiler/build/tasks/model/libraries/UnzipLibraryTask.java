/*
 * Extracts a library ".xlib" archive and records the work as a ".library.zip.file.list" output. It
 * redirects two kinds of entry to special targets: ".lrep" entries and ".tgz" entries. All other
 * entries go to the base task's default location.
 */
package ch.e2e.builder.compiler.build.tasks.model.libraries;

import ch.e2e.builder.compiler.build.UnzipTask;
import ch.e2e.builder.compiler.build.tasks.constants.Files;
import ch.e2e.builder.compiler.build.tasks.source.SourceFactory;

import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashSet;
import java.util.Set;
import java.util.zip.ZipEntry;

public class UnzipLibraryTask extends UnzipTask {

	public static Boolean select(String id) {
		return (id.endsWith(".library.zip.file.list"));
	}

	public UnzipLibraryTask(SourceFactory sourceFactory, String id) {
		super(sourceFactory, id);
	}

	@Override
	protected Set<String> getSourceSet() {
		Set<String> set = new HashSet<String>();
		// The archive is the only source, so the extraction reruns only when the archive changes.
		set.add(getSourceId());
		return set;
	}

	@Override
	protected String getDestinationFileExtension() {
		return ".library.zip.file.list";
	}

	@Override
	protected String getSourceId() {
		// For the destination "libs/foo.library.zip.file.list", the source is
		// "libs/foo.library.xlib".
		return getDestinationFilePathWithoutExtension() + ".library.xlib";
	}

	@Override
	protected String getEntryTargetPath(ZipEntry zipEntry) {

		if (zipEntry.getName().endsWith(".lrep")) {
			// Any ".lrep" entry is written to the library's fixed lrep path, whatever its name
			// inside the archive.
			return Files.libs__LIBRARY_lrep(getDestinationFileNameWithoutExtension());
		} else if (zipEntry.getName().endsWith(".tgz")) {
			String targetPath = "angular/libraries/" + zipEntry.getName();
			// Rejects entries whose normalized path leaves "angular/libraries". For example,
			// "../x.tgz" normalizes to "angular/x.tgz" and throws.
			Path base = Paths.get("angular/libraries").normalize();
			if (!Paths.get(targetPath).normalize().startsWith(base)) {
				throw new IllegalArgumentException("Zip entry outside of target folder: " + zipEntry.getName());
			}
			return targetPath;
		} else
			return super.getEntryTargetPath(zipEntry);
	}
}
