package ch.e2e.xuml.utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;

/**
 * LineWithSeparatorReader over a Reader; closing it closes the Reader.
 */
public class LineWithSeparatorReaderImpl implements LineWithSeparatorReader {

	private final BufferedReader reader;

	public LineWithSeparatorReaderImpl( final Reader reader ) {
		this.reader = new BufferedReader( reader );
	}

	@Override
	public String readLineWithSeparator() throws IOException {
		final StringBuilder line = new StringBuilder();
		int character;
		while( ( character = reader.read() ) >= 0 ) {
			line.append( (char) character );
			if( character == '\n' ) {
				break;
			}
			if( character == '\r' ) {
				// "\r\n" is one separator; look at the next character and put it back otherwise.
				reader.mark( 1 );
				if( reader.read() == '\n' ) {
					line.append( '\n' );
				} else {
					reader.reset();
				}
				break;
			}
		}
		return line.length() == 0 ? null : line.toString();
	}

	@Override
	public void close() throws IOException {
		reader.close();
	}
}
