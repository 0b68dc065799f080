package ch.e2e.logging;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Logs how long a step took, at FINE to the logger "ch.e2e.logging.performance".
 */
public class PerformanceLogger {

	private static final Logger logger = LogManager.getLogger( "ch.e2e.logging.performance" );

	private PerformanceLogger() {
	}

	/**
	 * @return the start time to hand to {@link #stop(String, String, long)}
	 */
	public static long start( final String category, final String item ) {
		return System.nanoTime();
	}

	public static void stop( final String category, final String item, final long start ) {
		if( logger.isLoggable( Level.FINE ) ) {
			final long millis = ( System.nanoTime() - start ) / 1_000_000L;
			logger.logp( Level.FINE, category, item, category + " " + item + ": " + millis + " ms" );
		}
	}
}
