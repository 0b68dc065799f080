package ch.e2e.builder.compiler.build.tasks.source;

import java.io.IOException;
import java.io.InputStream;

/**
 * A source whose content can be read as bytes.
 */
public interface InputStreamSource extends Source {

	/**
	 * Opens a new stream on the content; the caller closes it.
	 */
	InputStream getInputStream() throws IOException;
}
