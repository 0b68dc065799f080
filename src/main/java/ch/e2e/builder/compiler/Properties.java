package ch.e2e.builder.compiler;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;

/**
 * Facts about this compiler, such as its version, from the class-path resource
 * compiler.properties that the build fills in.
 */
public class Properties extends java.util.Properties {

	public Properties() {
		try( InputStream in = Properties.class.getResourceAsStream( "compiler.properties" ) ) {
			load( in );
		} catch( final IOException e ) {
			throw new UncheckedIOException( e );
		}
	}
}
