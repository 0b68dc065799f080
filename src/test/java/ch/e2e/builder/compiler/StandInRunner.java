package ch.e2e.builder.compiler;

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
 * Runs a stand-in server of stubs/ as its README starts it, on a free loopback port, and waits for
 * its line "listening on &lt;url&gt;".
 */
class StandInRunner implements AutoCloseable {

	final String url;
	final int port;
	private final Process process;

	private StandInRunner( final Process process, final String url, final int port ) {
		this.process = process;
		this.url = url;
		this.port = port;
	}

	/**
	 * Runs the command, its output going to the log.
	 */
	static StandInRunner start( final Path log, final String... command ) throws IOException, InterruptedException {
		final Process process = new ProcessBuilder( command ).redirectErrorStream( true ).redirectOutput( log.toFile() ).start();
		final Pattern listening = Pattern.compile( "listening on (http://127.0.0.1:(\\d+)/\\S*)" );
		for( int i = 0; i < 600 && process.isAlive(); i++ ) {
			final Matcher matcher = listening.matcher( Files.readString( log ) );
			if( matcher.find() ) {
				return new StandInRunner( process, matcher.group( 1 ), Integer.parseInt( matcher.group( 2 ) ) );
			}
			Thread.sleep( 100 );
		}
		process.destroy();
		throw new IllegalStateException( command[1] + " did not start: " + Files.readString( log ) );
	}

	/**
	 * The deploy and console server (stubs/deploy-server), keeping the uploaded files in a folder.
	 */
	static StandInRunner startDeployServer( final Path folder, final String user, final String password ) throws IOException, InterruptedException {
		return start( Files.createTempFile( "deploy-server", ".log" ), CommandLineRunner.java(),
			Paths.get( "stubs/deploy-server/DeployServer.java" ).toAbsolutePath().toString(), "0", folder.toString(), user, password );
	}

	/**
	 * The state of each service, as the deploy server prints it.
	 */
	String services() throws IOException, InterruptedException {
		final HttpRequest request = HttpRequest.newBuilder( URI.create( url + "services" ) ).build();
		return HttpClient.newHttpClient().send( request, HttpResponse.BodyHandlers.ofString() ).body();
	}

	@Override
	public void close() throws InterruptedException {
		process.destroy();
		process.waitFor();
	}
}
