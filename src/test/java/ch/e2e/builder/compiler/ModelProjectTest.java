package ch.e2e.builder.compiler;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.net.URISyntaxException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.FileTime;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Compiles the model project of the test project "project" (only project.json).
 */
class ModelProjectTest {

	@TempDir
	Path project;

	@BeforeEach
	void copyProject() throws IOException, URISyntaxException {
		CommandLineRunner.copy( "project", project );
	}

	@Test
	void writesTheProjectFilesAndTheBuiltInLibraries() throws Exception {
		final CommandLineRunner result = CommandLineRunner.run( project.toFile(), "-uml", project.resolve( "project.json" ).toString() );

		final Path work = project.resolve( "work" );
		for( final String file : new String[] { "project.xml", ".e2ebuilder", "uml/xuml_base.xml", "libs/libraryIdlMap.xml",
			"uml/imports/PAS Platform.import.xml", "uml/imports/PAS Form Elements.import.xml" } ) {
			assertTrue( Files.exists( work.resolve( file ) ), file + "\n" + result.output );
		}
		assertTrue( Files.readString( work.resolve( ".e2ebuilder" ) ).contains( "name=Shop" ) );
	}

	@Test
	void aSecondRunFindsTheTasksUpToDate() throws Exception {
		CommandLineRunner.run( project.toFile(), "-uml", project.resolve( "project.json" ).toString() );
		final Path imports = project.resolve( "work/uml/imports/PAS Platform.import.xml" );
		final FileTime written = Files.getLastModifiedTime( imports );
		Thread.sleep( 1000 );

		final CommandLineRunner result = CommandLineRunner.run( project.toFile(), "-uml", project.resolve( "project.json" ).toString() );

		assertEquals( written, Files.getLastModifiedTime( imports ), result.output );
	}
}
