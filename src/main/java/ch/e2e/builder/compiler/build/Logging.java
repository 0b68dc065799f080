package ch.e2e.builder.compiler.build;

import ch.e2e.logging.LogManager;

import java.util.logging.Logger;

/**
 * The logger of the build package.
 */
public interface Logging {
	Logger logger = LogManager.getLogger( "ch.e2e.builder.compiler.build" );
}
