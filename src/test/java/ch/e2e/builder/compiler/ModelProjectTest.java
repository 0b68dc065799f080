/*
 * Runs the command-line compiler on a copy of the test project and checks four cases. A clean run
 * writes the work files and the repository file. An unreadable project.xml is named in the output.
 * A second run leaves the repository file untouched. -clean writes a deleted repository file
 * again. Each run passes "-uml" and the project's project.json to CommandLineRunner and reads back
 * its exit status and output.
 */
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

	/**
	 * The copy is made fresh before each test, so a test that edits or deletes files does not
	 * affect the others.
	 */
	@BeforeEach
	void copyProject() throws IOException, URISyntaxException {
		CommandLineRunner.copy( "project", project );
	}

	@Test
	void compilesTheProjectIntoARepositoryFile() throws Exception {
		final CommandLineRunner result = CommandLineRunner.run( project.toFile(), "-uml", project.resolve( "project.json" ).toString() );

		assertEquals( 0, result.status, result.output );
		final Path work = project.resolve( "work" );
		for( final String file : new String[] { "project.xml", ".e2ebuilder", "libs/libraryIdlMap.xml", "uml/xuml_base.xml", "uml/Shop.xml",
			"uml/Shop.configuration.service.xml", "uml/Shop.security.xml", "uml/dataModel.xml", "uml/aliases.xml",
			"uml/imports/PAS Platform.import.xml", "uml/imports/PAS Form Elements.import.xml" } ) {
			assertTrue( Files.exists( work.resolve( file ) ), file + "\n" + result.output );
		}
		// The .e2ebuilder file must carry the project name Shop.
		assertTrue( Files.readString( work.resolve( ".e2ebuilder" ) ).contains( "name=Shop" ) );
		final Path repository = work.resolve( "uml/build/Shop/Shop.production.rep" );
		assertTrue( result.output.contains( "Repository file written: " + repository ), result.output );
	}

	@Test
	void aProjectXmlThatCannotBeReadIsNamed() throws Exception {
		// The closing tag does not match, so the file is not well-formed XML.
		Files.writeString( project.resolve( "project.xml" ), "<project><name>Shop</nam></project>" );

		final CommandLineRunner result = CommandLineRunner.run( project.toFile(), "-uml", project.resolve( "project.json" ).toString() );

		// Only the message is checked here, not the exit status.
		assertTrue( result.output.contains( "Could not read " + project.resolve( "project.xml" ) ), result.output );
	}

	@Test
	void aSecondRunFindsTheTasksUpToDate() throws Exception {
		CommandLineRunner.run( project.toFile(), "-uml", project.resolve( "project.json" ).toString() );
		final Path repository = project.resolve( "work/uml/build/Shop/Shop.production.rep" );
		final FileTime written = Files.getLastModifiedTime( repository );
		// Waiting a second makes any rewrite show as a new modification time, even on file systems
		// that keep times to the second.
		Thread.sleep( 1000 );

		final CommandLineRunner result = CommandLineRunner.run( project.toFile(), "-uml", project.resolve( "project.json" ).toString() );

		assertEquals( 0, result.status, result.output );
		// An unchanged time shows that the second run did not write the repository file again.
		assertEquals( written, Files.getLastModifiedTime( repository ), result.output );
	}

	@Test
	void cleanCompilesTheProjectFromScratch() throws Exception {
		CommandLineRunner.run( project.toFile(), "-uml", project.resolve( "project.json" ).toString() );
		final Path repository = project.resolve( "work/uml/build/Shop/Shop.production.rep" );
		// Deleting the output means it can exist after the next run only if the -clean compile
		// writes it again.
		Files.delete( repository );

		final CommandLineRunner result = CommandLineRunner.run( project.toFile(), "-clean", "-uml", project.resolve( "project.json" ).toString() );

		assertEquals( 0, result.status, result.output );
		assertTrue( Files.exists( repository ), result.output );
	}
}
