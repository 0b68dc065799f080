package ch.e2e.builder.compiler;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Runs CommandLine as the program runs it: in its own JVM, from a working folder.
 */
class CommandLineRunner {

	final int status;
	final String output;

	private CommandLineRunner( final int status, final String output ) {
		this.status = status;
		this.output = output;
	}

	static CommandLineRunner run( final File workingFolder, final String... args ) throws IOException, InterruptedException {
		final List<String> command = new ArrayList<>();
		command.add( new File( System.getProperty( "java.home" ), "bin/java" ).getPath() );
		command.add( "-Duser.home=" + workingFolder.getAbsolutePath() );
		command.add( "-cp" );
		command.add( System.getProperty( "java.class.path" ) );
		command.add( CommandLine.class.getName() );
		command.add( "-ansi" );
		command.addAll( List.of( args ) );
		final Process process = new ProcessBuilder( command ).directory( workingFolder ).redirectErrorStream( true ).start();
		final String output = new String( process.getInputStream().readAllBytes(), StandardCharsets.UTF_8 );
		return new CommandLineRunner( process.waitFor(), output );
	}
}
