package ch.e2e.util;

/**
 * Compares dot-separated version numbers such as "2.1".
 */
public class VersionChecker {

	private VersionChecker() {
	}

	/**
	 * Whether actualVersion is at least requiredVersion; missing parts count as 0 ("2" equals
	 * "2.0"). A null or unparsable version gives false.
	 */
	public static boolean checkVersion( final String requiredVersion, final String actualVersion ) {
		final int[] required = parse( requiredVersion );
		final int[] actual = parse( actualVersion );
		if( required == null || actual == null ) {
			return false;
		}
		for( int i = 0; i < Math.max( required.length, actual.length ); i++ ) {
			final int r = i < required.length ? required[ i ] : 0;
			final int a = i < actual.length ? actual[ i ] : 0;
			if( a != r ) {
				return a > r;
			}
		}
		return true;
	}

	private static int[] parse( final String version ) {
		if( version == null ) {
			return null;
		}
		final String[] parts = version.trim().split( "\\.", -1 );
		final int[] numbers = new int[ parts.length ];
		try {
			for( int i = 0; i < parts.length; i++ ) {
				numbers[ i ] = Integer.parseInt( parts[ i ] );
			}
		} catch( final NumberFormatException e ) {
			return null;
		}
		return numbers;
	}
}
