package ch.e2e.builder.compiler;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipFile;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * J12 end to end: the test project "app" (forms, a process with a user task) compiled with the
 * stand-in build service of stubs/angular-build-service running, which builds each Angular project
 * with the real Angular CLI (packages from the npm registry): the app lands in
 * work/angular/dist/Shop-main, in Shop-main.zip and in the repository file. Then a form whose
 * generated template cannot compile.
 */
class AngularBuildTest {

	@TempDir
	Path folder;

	private int status;

	@Test
	void buildsTheAppIntoTheRepositoryAndReportsAFormThatDoesNotCompile() throws Exception {
		final Path project = Files.createDirectories( folder.resolve( "project" ) );
		CommandLineRunner.copy( "app", project );

		final Path log = folder.resolve( "service.log" );
		final Process service = new ProcessBuilder( "node", Paths.get( "stubs/angular-build-service/angular-build-service.js" ).toAbsolutePath().toString(), "0" )
			.redirectErrorStream( true ).redirectOutput( log.toFile() ).start();
		try {
			final String url = waitForUrl( service, log );

			String output = compile( project, url );
			assertEquals( 0, status, output );
			final Path dist = project.resolve( "work/angular/dist" );
			assertTrue( Files.exists( dist.resolve( "Shop-main/index.html" ) ) && Files.exists( dist.resolve( "Shop-main/main.js" ) ), output );
			try( ZipFile zip = new ZipFile( dist.resolve( "Shop-main.zip" ).toFile() ) ) {
				assertNotNull( zip.getEntry( "index.html" ) );
				assertNotNull( zip.getEntry( "main.js" ) );
			}
			try( ZipFile repository = new ZipFile( project.resolve( "work/uml/build/Shop/Shop.production.rep" ).toFile() ) ) {
				assertNotNull( repository.getEntry( "Shop-main.zip" ) );
			}

			Files.writeString( project.resolve( "form/Delivery-address.form.json" ),
				"{\"id\": \"DeliveryAddress\", \"name\": \"Delivery address\", \"formElements\": [\n"
					+ "  {\"xumlType\": \"XumlFormElementInput\", \"id\": \"note\", \"name\": \"customer's note\"}]}" );
			output = compile( project, url );
			assertNotEquals( 0, status, output );
			assertTrue( Pattern.compile( "\u001B\\[31m[^\n]*Build exception: > [^\n]* build Shop-Delivery_address-form\n" ).matcher( output ).find(), output );
			assertTrue( output.contains( "data['customer's note']" ), output );
		} finally {
			service.destroy();
			service.waitFor();
		}
	}

	/**
	 * Runs the compiler on the project as CommandLineRunner does, pointed at the build service.
	 */
	private String compile( final Path project, final String url ) throws IOException, InterruptedException {
		final Process process = new ProcessBuilder( new File( System.getProperty( "java.home" ), "bin/java" ).getPath(), "-Duser.home=" + project,
			"-DAngularBuildTask.xuml.angular.compiler.service.url=" + url, "-cp", System.getProperty( "java.class.path" ), CommandLine.class.getName(), "-ansi",
			"-uml", project.resolve( "project.json" ).toString() ).directory( project.toFile() ).redirectErrorStream( true ).start();
		final String output = new String( process.getInputStream().readAllBytes(), StandardCharsets.UTF_8 );
		status = process.waitFor();
		return output;
	}

	private static String waitForUrl( final Process service, final Path log ) throws IOException, InterruptedException {
		final Pattern listening = Pattern.compile( "listening on (http://127.0.0.1:\\d+/)" );
		for( int i = 0; i < 600 && service.isAlive(); i++ ) {
			final Matcher matcher = listening.matcher( Files.readString( log ) );
			if( matcher.find() ) {
				return matcher.group( 1 );
			}
			Thread.sleep( 100 );
		}
		throw new IllegalStateException( "The Angular build service did not start: " + Files.readString( log ) );
	}
}
