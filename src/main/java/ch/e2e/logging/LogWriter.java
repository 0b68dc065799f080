/*
 * Characters collect in the buffer until a newline arrives. Each complete line then becomes one
 * record at the fixed level, class and method, so a record never holds part of a line. Every
 * buffer change runs under the Writer's own lock, so writes from several threads are not mixed
 * inside one line.
 */
package ch.e2e.logging;

import java.io.Writer;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * A Writer that logs each line written to it; flush and close log what remains of the last line.
 */
public class LogWriter extends Writer {

	private final Logger logger;
	private final Level level;
	private final String sourceClass;
	private final String sourceMethod;
	private final StringBuilder buffer = new StringBuilder();

	public LogWriter( final Logger logger, final Level level, final String sourceClass, final String sourceMethod ) {
		this.logger = logger;
		this.level = level;
		this.sourceClass = sourceClass;
		this.sourceMethod = sourceMethod;
	}

	@Override
	public void write( final char[] chars, final int offset, final int length ) {
		synchronized( lock ) {
			buffer.append( chars, offset, length );
			int end;
			while( ( end = buffer.indexOf( "\n" ) ) >= 0 ) {
				// A '\r' just before the newline is dropped. For example "a\r\nb" logs "a" and
				// keeps "b" buffered until the next newline or a flush.
				final int lineEnd = end > 0 && buffer.charAt( end - 1 ) == '\r' ? end - 1 : end;
				log( buffer.substring( 0, lineEnd ) );
				buffer.delete( 0, end + 1 );
			}
		}
	}

	@Override
	public void flush() {
		synchronized( lock ) {
			if( buffer.length() > 0 ) {
				log( buffer.toString() );
				buffer.setLength( 0 );
			}
		}
	}

	@Override
	public void close() {
		flush();
	}

	private void log( final String line ) {
		logger.logp( level, sourceClass, sourceMethod, line );
	}
}
