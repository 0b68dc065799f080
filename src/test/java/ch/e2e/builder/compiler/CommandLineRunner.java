/*
 * Launches CommandLine in a new java process, using the test JVM's own java binary and class path.
 * The child's working directory and user.home are set to the given folder. The run returns its
 * exit status together with its combined output. copy fills a target folder from a test resource
 * folder before a run.
 */
package ch.e2e.builder.compiler;

import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

/**
 * Runs CommandLine as the program runs it: in its own JVM, from a working folder.
 */
class CommandLineRunner {

	/**
	 * The exit code from waitFor; tests compare it with 0 or 1.
	 */
	final int status;
	/**
	 * Standard output and error merged, decoded as UTF-8.
	 */
	final String output;

	private CommandLineRunner( final int status, final String output ) {
		this.status = status;
		this.output = output;
	}

	static CommandLineRunner run( final File workingFolder, final String... args ) throws IOException, InterruptedException {
		return runWith( "", workingFolder, args );
	}

	/**
	 * Runs it with a system property set ("name=value"; none when empty).
	 */
	static CommandLineRunner runWith( final String property, final File workingFolder, final String... args ) throws IOException, InterruptedException {
		final List<String> command = new ArrayList<>();
		command.add( java() );
		// The child sees the test folder as its home directory, as well as its working folder.
		command.add( "-Duser.home=" + workingFolder.getAbsolutePath() );
		if( !property.isEmpty() ) {
			command.add( "-D" + property );
		}
		command.add( "-cp" );
		command.add( System.getProperty( "java.class.path" ) );
		command.add( CommandLine.class.getName() );
		// -ansi comes before the caller's arguments; tests match the ANSI color codes it brings
		// into the output.
		command.add( "-ansi" );
		command.addAll( List.of( args ) );
		final Process process = new ProcessBuilder( command ).directory( workingFolder ).redirectErrorStream( true ).start();
		// The output is read to its end before waitFor, so a child that fills the pipe keeps
		// running instead of blocking.
		final String output = new String( process.getInputStream().readAllBytes(), StandardCharsets.UTF_8 );
		return new CommandLineRunner( process.waitFor(), output );
	}

	static String java() {
		return new File( System.getProperty( "java.home" ), "bin/java" ).getPath();
	}

	/**
	 * Copies the test data folder of that name into the target folder.
	 */
	static void copy( final String testData, final Path target ) throws IOException, URISyntaxException {
		final Path source = Paths.get( CommandLineRunner.class.getResource( "/" + testData ).toURI() );
		try( Stream<Path> files = Files.walk( source ) ) {
			// skip(1) drops the source folder itself, which Files.walk yields first. Parents come
			// before their children, so each folder is created, empty, before its files are
			// copied. The target folder must already exist.
			for( final Path file : (Iterable<Path>)files.skip( 1 )::iterator ) {
				// The relative path goes through a string so it resolves on the target's file
				// system. Without REPLACE_EXISTING, a file already in the target makes the copy
				// throw.
				Files.copy( file, target.resolve( source.relativize( file ).toString() ) );
			}
		}
	}
}
