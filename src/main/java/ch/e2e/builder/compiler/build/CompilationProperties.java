/*
 * Loads the compilation settings once from the resource compilation.properties next to the class
 * and hands every caller the same object through a lazily filled, synchronized accessor.
 */
package ch.e2e.builder.compiler.build;

import ch.e2e.resource.Properties;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;

/**
 * The compilation settings shipped with the compiler: the class-path resource compilation.properties
 * beside this class.
 */
public class CompilationProperties extends Properties {

	private static CompilationProperties instance;

	private CompilationProperties() {
		// A read failure is rethrown unchecked; instance then stays null, so a later getInstance
		// call tries the load again.
		try( InputStream in = CompilationProperties.class.getResourceAsStream( "compilation.properties" ) ) {
			load( in );
		} catch( final IOException e ) {
			throw new UncheckedIOException( e );
		}
	}

	public static synchronized CompilationProperties getInstance() {
		if( instance == null ) {
			instance = new CompilationProperties();
		}
		return instance;
	}
}
