package ch.e2e.util;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Parses command-line arguments of the form <code>-name value value -flag</code>: each word that
 * starts with '-' names an option, and the words after it up to the next option are its values.
 * An option given twice collects the values of both.
 */
public class ArgumentParser {
	private final HashMap<String, ArrayList<String>> arguments = new HashMap<>();

	public ArgumentParser( final String[] args ) {
		ArrayList<String> values = null;
		for( final String arg : args ) {
			if( arg.startsWith( "-" ) && arg.length() > 1 ) {
				values = arguments.computeIfAbsent( arg.substring( 1 ), name -> new ArrayList<>() );
			} else if( values != null ) {
				values.add( arg );
			}
		}
	}

	public boolean isSet( final String name ) {
		return arguments.containsKey( name );
	}

	/**
	 * The values of an option; empty when it is a flag or not given.
	 */
	public ArrayList<String> getArgumentValues( final String name ) {
		return arguments.getOrDefault( name, new ArrayList<>() );
	}

	/**
	 * The first value of an option, or null.
	 */
	public String getArgumentValue( final String name ) {
		final ArrayList<String> values = getArgumentValues( name );
		return values.isEmpty() ? null : values.get( 0 );
	}
}
