package ch.e2e.builder.compiler.build;

import ch.e2e.resource.Properties;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;

/**
 * The build configuration shipped with the compiler: the class-path resource build.properties
 * beside this class.
 */
public class BuildProperties extends Properties {

	private static BuildProperties instance;

	private BuildProperties() {
		try( InputStream in = BuildProperties.class.getResourceAsStream( "build.properties" ) ) {
			load( in );
		} catch( final IOException e ) {
			throw new UncheckedIOException( e );
		}
	}

	public static synchronized BuildProperties getInstance() {
		if( instance == null ) {
			instance = new BuildProperties();
		}
		return instance;
	}
}
