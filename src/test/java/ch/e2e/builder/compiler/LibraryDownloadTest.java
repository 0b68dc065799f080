package ch.e2e.builder.compiler;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * J11: the test project "libraries/project" uses three libraries of the library repository (the
 * stand-in of stubs/library-repository, serving archives zipped from "libraries/<L>"): Util (json),
 * Orders (lrep) and Calendar (xml); then a library that the repository does not have.
 */
class LibraryDownloadTest {

	@TempDir
	Path folder;

	@Test
	void downloadsTheLibrariesAndReportsAnUnknownOne() throws Exception {
		final Path data = Paths.get( getClass().getResource( "/libraries" ).toURI() );
		final Path project = Files.createDirectories( folder.resolve( "project" ) );
		CommandLineRunner.copy( "libraries/project", project );
		final Path repository = folder.resolve( "repository/Shared" );
		write( repository.resolve( "Util/1.0.xlib" ), zip( data.resolve( "Util" ) ) );
		write( repository.resolve( "Orders/2.1.xlib" ), zip( data.resolve( "Orders" ) ) );
		write( repository.resolve( "Calendar/3.xlib" ), zip( data.resolve( "Calendar" ) ) );

		final Path log = folder.resolve( "repository.log" );
		final Process server = new ProcessBuilder( java(), Paths.get( "stubs/library-repository/LibraryRepository.java" ).toAbsolutePath().toString(),
			"0", folder.resolve( "repository" ).toString() ).redirectErrorStream( true ).redirectOutput( log.toFile() ).start();
		try {
			final String url = waitForUrl( server, log );

			String output = compile( project, url, 0 );
			final Path imports = project.resolve( "work/uml/imports" );
			assertTrue( Files.readString( imports.resolve( "Util.import.xml" ) ).contains( "name=\"Customer\"" ), output );
			assertTrue( Files.readString( imports.resolve( "Orders.import.xml" ) ).contains( "name=\"Order\"" ), output );
			assertTrue( Files.readString( imports.resolve( "Calendar.import.xml" ) ).contains( "name=\"Holiday\"" ), output );

			Files.writeString( project.resolve( "libs/Nope.library.json" ), "{\"name\": \"Nope\", \"version\": \"9.9\", \"repository\": \"Shared\"}" );
			output = compile( project, url, 1 );
			assertTrue( Pattern.compile( "\u001B\\[31m[^\n]*Library Nope version 9\\.9 could not be downloaded from repository Shared\\." ).matcher( output ).find(), output );
		} finally {
			server.destroy();
			server.waitFor();
		}
	}

	/**
	 * Runs the compiler on the project as CommandLineRunner does, pointed at the repository.
	 */
	private static String compile( final Path project, final String url, final int status ) throws IOException, InterruptedException {
		final Process process = new ProcessBuilder( java(), "-Duser.home=" + project, "-DDownloadLibraryTask.xuml.library.repository.url=" + url, "-cp",
			System.getProperty( "java.class.path" ), CommandLine.class.getName(), "-ansi", "-uml", project.resolve( "project.json" ).toString() )
				.directory( project.toFile() ).redirectErrorStream( true ).start();
		final String output = new String( process.getInputStream().readAllBytes(), StandardCharsets.UTF_8 );
		if( status == 0 ) {
			assertEquals( 0, process.waitFor(), output );
		} else {
			assertNotEquals( 0, process.waitFor(), output );
		}
		return output;
	}

	private static String waitForUrl( final Process server, final Path log ) throws IOException, InterruptedException {
		final Pattern listening = Pattern.compile( "listening on (http://127.0.0.1:\\d+/repo)" );
		for( int i = 0; i < 600 && server.isAlive(); i++ ) {
			final Matcher matcher = listening.matcher( Files.readString( log ) );
			if( matcher.find() ) {
				return matcher.group( 1 );
			}
			Thread.sleep( 100 );
		}
		throw new IllegalStateException( "The library repository did not start: " + Files.readString( log ) );
	}

	/**
	 * A zip holding the files of the folder; a folder in it becomes a zip entry of its name (so
	 * "Orders.lrep/library.idl.xml" gives the entry Orders.lrep, itself a zip).
	 */
	private static byte[] zip( final Path folder ) throws IOException {
		final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try( ZipOutputStream zip = new ZipOutputStream( bytes ); Stream<Path> files = Files.list( folder ) ) {
			for( final Path file : (Iterable<Path>)files::iterator ) {
				zip.putNextEntry( new ZipEntry( file.getFileName().toString() ) );
				zip.write( Files.isDirectory( file ) ? zip( file ) : Files.readAllBytes( file ) );
			}
		}
		return bytes.toByteArray();
	}

	private static void write( final Path file, final byte[] content ) throws IOException {
		Files.write( Files.createDirectories( file.getParent() ).resolve( file.getFileName() ), content );
	}

	private static String java() {
		return new File( System.getProperty( "java.home" ), "bin/java" ).getPath();
	}
}
