package ch.e2e.builder.compiler.models;

import ch.e2e.io.FileUtilities;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The base model libraries bundled beside this class.
 */
public class Models {

	/**
	 * The file names of the bundled models.
	 */
	public static final String[] MODEL_FILES = { "E2E Bridge Base.xml", "E2E Bridge Profile.xml", "E2E Process Tracing.xml" };

	/**
	 * Copies the bundled models into &lt;tmpDir&gt;/modelLibraries; each copy is removed when the
	 * JVM exits.
	 */
	public static void extractTmpModels( final File tmpDir ) throws IOException {
		final File folder = new File( tmpDir, "modelLibraries" );
		folder.mkdirs();
		folder.deleteOnExit();
		for( final String name : MODEL_FILES ) {
			final File file = new File( folder, name );
			file.deleteOnExit();
			FileUtilities.copy( Models.class.getResourceAsStream( name ), new FileOutputStream( file ) );
		}
	}
}
