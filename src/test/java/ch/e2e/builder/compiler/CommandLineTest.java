/*
 * Exercises CommandLine's argument handling and the project settings. Three tests run the program
 * through CommandLineRunner in a temporary home: wrong arguments, -clean, and the choice of the
 * folder whose .e2ebuilder file is read. Which file was read shows as its path and ":1" in the
 * output when its first line is not a valid setting. The last test works on an E2EBuilderProject
 * directly: a file setting follows a new project home, a vetoing listener makes setName throw, and
 * a null description reads back as null.
 */
package ch.e2e.builder.compiler;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ch.e2e.builder.base.project.E2EBuilderProject;

import java.beans.PropertyVetoException;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CommandLineTest {

	@TempDir
	Path home;

	@Test
	void wrongUsePrintsUsageOrMessageAndExitsOne() throws Exception {
		final File folder = home.toFile();
		// No arguments at all: exit 1 with the usage text.
		CommandLineRunner result = CommandLineRunner.run( folder );
		assertEquals( 1, result.status );
		assertTrue( result.output.contains( "usage:" ), result.output );

		// Two model files after one -uml is also a usage error.
		result = CommandLineRunner.run( folder, "-uml", "a.xml", "b.xml" );
		assertEquals( 1, result.status );
		assertTrue( result.output.contains( "usage:" ), result.output );

		result = CommandLineRunner.run( folder, "-uml", "nothere.xml" );
		assertEquals( 1, result.status );
		assertTrue( result.output.contains( "The specified file: \"nothere.xml\" does not exist." ), result.output );

		// An existing directory given as the model gets its own message instead of the usage text.
		Files.createDirectory( home.resolve( "dir" ) );
		result = CommandLineRunner.run( folder, "-uml", "dir" );
		assertEquals( 1, result.status );
		assertTrue( result.output.contains( "The specified file: \"dir\" is a directory." ), result.output );
	}

	@Test
	void cleanRemovesTheDerivedFiles() throws Exception {
		// A minimal XMI document is enough here, since the test looks at cleaning, not at
		// compiling.
		final Path model = Files.writeString( Files.createDirectories( home.resolve( "uml" ) ).resolve( "Shop.xml" ), "<xmi/>" );
		final Path derived = Files.createDirectories( home.resolve( "uml/build/Shop" ) ).resolve( "Old.Production.rep" );
		Files.writeString( derived, "<old/>" );
		// A build folder of another document; it must survive -clean, so only this model's build
		// folder is cleared.
		final Path otherDocument = Files.createDirectories( home.resolve( "uml/build/Other" ) );

		final CommandLineRunner result = CommandLineRunner.run( home.toFile(), "-clean", "-uml", model.toString() );

		// The version line shows that the program ran.
		assertTrue( result.output.contains( "Compiler version: " ), result.output );
		assertFalse( Files.exists( derived ), result.output );
		assertTrue( Files.exists( otherDocument ) );
	}

	@Test
	void projectHomeIsTheGivenFolderElseTheNearestUpwardElseTheCurrentFolder() throws Exception {
		final Path model = Files.writeString( Files.createDirectories( home.resolve( "project/uml" ) ).resolve( "Shop.xml" ), "<xmi/>" );
		final Path brokenHome = home.resolve( "project" );
		// This file lies one level above project/uml. Its only line is not a setting, so reading
		// it reports its path with ":1".
		Files.writeString( brokenHome.resolve( ".e2ebuilder" ), "not a setting\n" );
		final Path goodHome = Files.createDirectories( home.resolve( "other" ) );
		Files.writeString( goodHome.resolve( ".e2ebuilder" ), "[compiler]\numl.folder=uml\n" );

		CommandLineRunner result = CommandLineRunner.run( home.toFile(), "-uml", model.toString() );
		// Without -project.home, the .e2ebuilder in the nearest folder upward of the model is
		// read.
		assertTrue( result.output.contains( brokenHome.resolve( ".e2ebuilder" ) + ":1" ), result.output );

		// -project.home replaces the upward search; goodHome's file is valid, so no .e2ebuilder
		// path with a line number is printed.
		result = CommandLineRunner.run( home.toFile(), "-project.home", goodHome.toString(), "-uml", model.toString() );
		assertFalse( result.output.contains( ".e2ebuilder:" ), result.output );

		// No .e2ebuilder upward of the model: the current folder's is read.
		Files.delete( brokenHome.resolve( ".e2ebuilder" ) );
		// goodHome's file is made invalid so that reading it shows in the output.
		Files.writeString( goodHome.resolve( ".e2ebuilder" ), "not a setting\n" );
		result = CommandLineRunner.run( goodHome.toFile(), "-uml", model.toString() );
		assertTrue( result.output.contains( goodHome.resolve( ".e2ebuilder" ) + ":1" ), result.output );
	}

	@Test
	void settingsFollowANewHomeAndAVetoedOrNullValueLeavesThemWhole() throws Exception {
		final File oldHome = Files.createDirectories( home.resolve( "old" ) ).toFile();
		final File newHome = Files.createDirectories( home.resolve( "new" ) ).toFile();
		final E2EBuilderProject project = new E2EBuilderProject( oldHome, false );
		project.set( "test", "jar.folder", new File( oldHome, "jars" ) );
		project.setProjectHome( newHome );
		// The setting pointed at old/jars; after setProjectHome it keeps its path relative to the
		// home and reads new/jars.
		assertEquals( new File( newHome, "jars" ), project.get( "test", "jar.folder", (File) null ) );

		// The listener vetoes every change by throwing.
		project.setPropertyChangeListener( event -> {
			throw new PropertyVetoException( "vetoed", event );
		} );
		assertThrows( PropertyVetoException.class, () -> project.setName( "Vetoed" ) );
		// The vetoed name must not appear in the system property "name".
		assertNotEquals( "Vetoed", System.getProperty( "name" ) );

		project.removePropertyChangeListener();
		// With the listener removed, null is accepted and stored.
		project.setDescription( null );
		assertNull( project.getDescription() );
	}
}
