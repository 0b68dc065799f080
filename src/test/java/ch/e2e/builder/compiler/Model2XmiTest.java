/*
 * Runs Model2XmiTask in-process on a copy of the test project and checks that it writes the UML
 * model files under work/uml but leaves no build folder, so nothing was compiled. The task is
 * looked up by name through a SourceFactory on the project folder.
 */
package ch.e2e.builder.compiler;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ch.e2e.builder.compiler.build.tasks.Task;
import ch.e2e.builder.compiler.build.tasks.source.SourceFactory;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Model2XmiTask, as the README's example runs it: every UML file of a project, without compiling.
 */
class Model2XmiTest {

	@TempDir
	Path project;

	@Test
	void buildsTheUmlFilesWithoutCompiling() throws Exception {
		CommandLineRunner.copy( "project", project );

		// The SourceFactory resolves the source by its name for this project folder; the cast
		// expects that source to be a Task.
		final Task task = (Task)new SourceFactory( project.toFile() ).getSource( "Model2XmiTask" );
		task.execute();

		assertFalse( task.getErrorHandler().hasErrors() );
		for( final String file : new String[] { "Shop.xml", "dataModel.xml" } ) {
			assertTrue( Files.exists( project.resolve( "work/uml/" + file ) ), file );
		}
		// A build folder under work/uml would mean the project was compiled as well.
		assertFalse( Files.exists( project.resolve( "work/uml/build" ) ) );
	}
}
