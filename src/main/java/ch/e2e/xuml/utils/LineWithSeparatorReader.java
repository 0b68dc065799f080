package ch.e2e.xuml.utils;

import java.io.Closeable;
import java.io.IOException;

/**
 * Reads text line by line like BufferedReader.readLine, but keeps each line's own separator, so
 * that the lines written back give the text unchanged.
 */
public interface LineWithSeparatorReader extends Closeable {

	/**
	 * The next line with its separator ("\n", "\r\n" or "\r"; none on a last line that lacks one),
	 * or null at the end of the text.
	 */
	String readLineWithSeparator() throws IOException;
}
