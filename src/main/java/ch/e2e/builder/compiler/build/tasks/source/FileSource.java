package ch.e2e.builder.compiler.build.tasks.source;

import java.io.File;

/**
 * A source that is a file on disk.
 */
public interface FileSource extends InputStreamSource {

	File getFile();
}
