package ch.e2e.util;

import java.util.Map;

/**
 * String helpers.
 */
public class StringTools {

	private StringTools() {
	}

	/**
	 * Replaces each <code>startMark + name + endMark</code> by the value of name in the map; names
	 * the map lacks stay as they are. For example "&lt;project.dir&gt;/libs" with the marks "&lt;"
	 * and "&gt;". A null text gives null.
	 */
	public static String replaceProperties( final String text, final Map<?, ?> properties, final String startMark, final String endMark ) {
		if( text == null || properties == null || startMark.isEmpty() || endMark.isEmpty() ) {
			return text;
		}
		final StringBuilder result = new StringBuilder( text.length() );
		int position = 0;
		int start;
		while( ( start = text.indexOf( startMark, position ) ) >= 0 ) {
			final int end = text.indexOf( endMark, start + startMark.length() );
			if( end < 0 ) {
				break;
			}
			final String name = text.substring( start + startMark.length(), end );
			final Object value = properties.get( name );
			if( value != null ) {
				result.append( text, position, start ).append( value );
				position = end + endMark.length();
			} else {
				// Unknown: keep the start mark and look for the next one after it.
				result.append( text, position, start + startMark.length() );
				position = start + startMark.length();
			}
		}
		return result.append( text, position, text.length() ).toString();
	}
}
