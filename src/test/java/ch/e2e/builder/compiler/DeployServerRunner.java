package ch.e2e.builder.compiler;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Runs the stand-in deploy and console server (stubs/deploy-server) as its README starts it, on a
 * free loopback port, keeping the uploaded files in a folder.
 */
class DeployServerRunner implements AutoCloseable {

	final int port;
	private final Process process;

	private DeployServerRunner( final Process process, final int port ) {
		this.process = process;
		this.port = port;
	}

	static DeployServerRunner start( final Path folder, final String user, final String password ) throws IOException, InterruptedException {
		final Path log = Files.createTempFile( "deploy-server", ".log" );
		final Process process = new ProcessBuilder( new File( System.getProperty( "java.home" ), "bin/java" ).getPath(),
			Paths.get( "stubs/deploy-server/DeployServer.java" ).toAbsolutePath().toString(), "0", folder.toString(), user, password )
				.redirectErrorStream( true ).redirectOutput( log.toFile() ).start();
		final Pattern listening = Pattern.compile( "listening on http://127.0.0.1:(\\d+)/" );
		for( int i = 0; i < 600 && process.isAlive(); i++ ) {
			final Matcher matcher = listening.matcher( Files.readString( log ) );
			if( matcher.find() ) {
				return new DeployServerRunner( process, Integer.parseInt( matcher.group( 1 ) ) );
			}
			Thread.sleep( 100 );
		}
		process.destroy();
		throw new IllegalStateException( "The deploy server did not start: " + Files.readString( log ) );
	}

	/**
	 * The state of each service, as the stand-in prints it.
	 */
	String services() throws IOException, InterruptedException {
		final HttpRequest request = HttpRequest.newBuilder( URI.create( "http://127.0.0.1:" + port + "/services" ) ).build();
		return HttpClient.newHttpClient().send( request, HttpResponse.BodyHandlers.ofString() ).body();
	}

	@Override
	public void close() throws InterruptedException {
		process.destroy();
		process.waitFor();
	}
}
