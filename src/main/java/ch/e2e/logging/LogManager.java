/*
 * Static wrappers over java.util.logging: initialize reloads the global logging configuration from
 * a properties stream, and getLogger returns the JVM-wide logger of a name.
 */
package ch.e2e.logging;

import java.io.IOException;
import java.io.InputStream;
import java.util.logging.Logger;

/**
 * Configures java.util.logging and hands out its loggers.
 */
public class LogManager {

	public static void initialize( final InputStream configuration ) throws IOException {
		java.util.logging.LogManager.getLogManager().readConfiguration( configuration );
	}

	public static Logger getLogger( final String name ) {
		return Logger.getLogger( name );
	}
}
