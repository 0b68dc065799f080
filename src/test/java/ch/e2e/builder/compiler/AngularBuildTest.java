/*
 * Checks the Angular build path of the compiler in two tests. The first copies the "app" test data
 * into a temporary project and starts the node build service through StandInRunner. It then
 * compiles twice through CommandLineRunner, passing the service URL as a system property. The
 * first compile must put the app into the dist folder, its zip and the repository. The second
 * compile, after a form is overwritten with an input whose name holds an apostrophe, must fail.
 * The second test drives an ExecuteProcessTask subclass directly and requires a process with a
 * large output to finish in time without recorded errors.
 */
package ch.e2e.builder.compiler;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ch.e2e.builder.compiler.build.tasks.ExecuteProcessTask;
import ch.e2e.builder.compiler.build.tasks.source.SourceFactory;

import java.io.File;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;
import java.util.regex.Pattern;
import java.util.zip.ZipFile;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * End to end: the test project "app" (forms, a process with a user task) compiled with the
 * stand-in build service of stubs/angular-build-service running, which builds each Angular project
 * with the real Angular CLI (packages from the npm registry): the app lands in
 * work/angular/dist/Shop-main, in Shop-main.zip and in the repository file. Then a form whose
 * generated template cannot compile.
 */
class AngularBuildTest {

	/**
	 * JUnit creates a new folder for each test; it holds the copied project and the service log,
	 * so nothing carries over between tests.
	 */
	@TempDir
	Path folder;

	@Test
	void buildsTheAppIntoTheRepositoryAndReportsAFormThatDoesNotCompile() throws Exception {
		final Path project = Files.createDirectories( folder.resolve( "project" ) );
		CommandLineRunner.copy( "app", project );

		// The service runs a node script and logs to service.log; the try-with-resources closes it
		// only after both compiles, which share its URL.
		try( StandInRunner service = StandInRunner.start( folder.resolve( "service.log" ), "node",
			Paths.get( "stubs/angular-build-service/angular-build-service.js" ).toAbsolutePath().toString(), "0" ) ) {
			CommandLineRunner result = compile( project, service.url );
			assertEquals( 0, result.status, result.output );
			final Path dist = project.resolve( "work/angular/dist" );
			// Both built files must exist; the compiler output is the failure message, so a failed
			// build shows why.
			assertTrue( Files.exists( dist.resolve( "Shop-main/index.html" ) ) && Files.exists( dist.resolve( "Shop-main/main.js" ) ), result.output );
			// The zip must hold the same two files at its top level, without the Shop-main folder
			// prefix.
			try( ZipFile zip = new ZipFile( dist.resolve( "Shop-main.zip" ).toFile() ) ) {
				assertNotNull( zip.getEntry( "index.html" ) );
				assertNotNull( zip.getEntry( "main.js" ) );
			}
			try( ZipFile repository = new ZipFile( project.resolve( "work/uml/build/Shop/Shop.production.rep" ).toFile() ) ) {
				assertNotNull( repository.getEntry( "Shop-main.zip" ) );
			}

			// The new form has one input whose name contains an apostrophe. The generated template
			// then holds data['customer's note'], which does not compile, so the next compile must
			// fail.
			Files.writeString( project.resolve( "form/Delivery-address.form.json" ),
				"{\"id\": \"DeliveryAddress\", \"name\": \"Delivery address\", \"formElements\": [\n"
					+ "  {\"xumlType\": \"XumlFormElementInput\", \"id\": \"note\", \"name\": \"customer's note\"}]}" );
			result = compile( project, service.url );
			assertNotEquals( 0, result.status, result.output );
			// The pattern requires the ANSI red code and then, on the same line, "Build exception:
			// > " and a line ending in "build Shop-Delivery_address-form". The error therefore has
			// to name this form's project.
			assertTrue( Pattern.compile( "\u001B\\[31m[^\n]*Build exception: > [^\n]* build Shop-Delivery_address-form\n" ).matcher( result.output ).find(), result.output );
			assertTrue( result.output.contains( "data['customer's note']" ), result.output );
		}
	}

	@Test
	void aProcessThatWritesMuchToItsOutputEnds() {
		final SourceFactory sourceFactory = new SourceFactory( folder.toFile() );
		// A local class, so the overrides can capture folder and sourceFactory; executeTask
		// ignores the dependency level and runs the command once.
		final class Chatty extends ExecuteProcessTask {
			Chatty() {
				super( sourceFactory, "chatty" );
			}

			@Override
			protected String getCommand() {
				// seq prints 200000 lines, more than a pipe buffer holds, so the task ends only if
				// the output is drained while the process runs.
				return "seq 200000";
			}

			@Override
			protected File getDir() {
				return folder.toFile();
			}

			@Override
			protected Set<String> getDestinationFiles() {
				return Set.of();
			}

			@Override
			protected void executeTask( final int dependencyLevel ) {
				executeProcess( new AtomicReference<>() );
			}
		}
		final Chatty task = new Chatty();
		// assertTimeoutPreemptively runs the call in another thread and aborts it after 60
		// seconds, so a hang fails the test instead of blocking the run.
		assertTimeoutPreemptively( Duration.ofSeconds( 60 ), () -> task.executeTask( 0 ) );
		assertFalse( task.getErrorHandler().hasErrors() );
	}

	/**
	 * Runs the compiler on the project, pointed at the build service.
	 */
	private static CommandLineRunner compile( final Path project, final String url ) throws IOException, InterruptedException {
		// runWith adds this name=value pair as a -D option before the main class; project.json is
		// the model handed to -uml.
		return CommandLineRunner.runWith( "AngularBuildTask.xuml.angular.compiler.service.url=" + url, project.toFile(), "-uml",
			project.resolve( "project.json" ).toString() );
	}
}
