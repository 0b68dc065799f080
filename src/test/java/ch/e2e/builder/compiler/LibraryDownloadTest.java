/*
 * Checks end to end that compiling a model project downloads its libraries over HTTP from a
 * library repository and reports the ones that fail. The test lays out a repository folder of
 * .xlib archives zipped from test resources. It starts the repository server as its own process
 * through StandInRunner and runs the compiler as a command through CommandLineRunner, with the
 * server's URL passed as a setting. One server and one project serve three compiles in turn, each
 * with a changed libs folder. First every library resolves, then an unknown library makes the
 * compile fail with a red error line, then a half-cut archive fails while unzipping.
 */
package ch.e2e.builder.compiler;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The test project "libraries/project" uses three libraries of the library repository (the
 * stand-in of stubs/library-repository, serving archives zipped from "libraries/<L>"): Util (json),
 * Orders (lrep) and Calendar (xml); then a library that the repository does not have.
 */
class LibraryDownloadTest {

	/**
	 * JUnit creates a fresh folder for each test and deletes it afterwards; it holds the project
	 * copy, the repository tree and the server's log.
	 */
	@TempDir
	Path folder;

	@Test
	void downloadsTheLibrariesAndReportsAnUnknownOne() throws Exception {
		// Resource folder whose subfolders, one per library, are zipped into that library's
		// archive.
		final Path data = Paths.get( getClass().getResource( "/libraries" ).toURI() );
		final Path project = Files.createDirectories( folder.resolve( "project" ) );
		CommandLineRunner.copy( "libraries/project", project );
		// The archives are laid out as repository/Shared/<library>/<version>.xlib, and the server
		// is given the folder "repository", so "Shared" is the repository name that the library
		// descriptors and the error message use.
		final Path repository = folder.resolve( "repository/Shared" );
		write( repository.resolve( "Util/1.0.xlib" ), zip( data.resolve( "Util" ) ) );
		write( repository.resolve( "Orders/2.1.xlib" ), zip( data.resolve( "Orders" ) ) );
		write( repository.resolve( "Calendar/3.xlib" ), zip( data.resolve( "Calendar" ) ) );

		// StandInRunner.start polls the log up to 600 times, 100 ms apart, until it holds
		// "listening on <url>", and takes url and port from that line; try-with-resources destroys
		// the process even when an assertion fails.
		try( StandInRunner server = StandInRunner.start( folder.resolve( "repository.log" ), CommandLineRunner.java(),
			Paths.get( "stubs/library-repository/LibraryRepository.java" ).toAbsolutePath().toString(), "0", folder.resolve( "repository" ).toString() ) ) {
			CommandLineRunner result = compile( project, server.url );
			// The compiler's output is the assertion message, so a failure shows what it printed.
			assertEquals( 0, result.status, result.output );
			final Path imports = project.resolve( "work/uml/imports" );
			// Each library gets its own <name>.import.xml, and each check looks for one element
			// name that comes from that library's resources.
			assertTrue( Files.readString( imports.resolve( "Util.import.xml" ) ).contains( "name=\"Customer\"" ), result.output );
			assertTrue( Files.readString( imports.resolve( "Orders.import.xml" ) ).contains( "name=\"Order\"" ), result.output );
			assertTrue( Files.readString( imports.resolve( "Calendar.import.xml" ) ).contains( "name=\"Holiday\"" ), result.output );

			// A descriptor for a version the repository does not hold; the next compile must now
			// fail.
			Files.writeString( project.resolve( "libs/Nope.library.json" ), "{\"name\": \"Nope\", \"version\": \"9.9\", \"repository\": \"Shared\"}" );
			result = compile( project, server.url );
			assertNotEquals( 0, result.status, result.output );
			// The message must sit on a single line that begins with the ANSI red colour code,
			// that is, it is printed as an error; [^\n]* lets any prefix stand between the code
			// and the text.
			assertTrue( Pattern.compile( "\u001B\\[31m[^\n]*Library Nope version 9\\.9 could not be downloaded from repository Shared\\." ).matcher( result.output ).find(),
				result.output );

			// A truncated archive is an error of its unzip.
			final byte[] util = zip( data.resolve( "Util" ) );
			// Keeping only the first half of the bytes cuts the archive inside its compressed
			// data, so inflating it runs out of input.
			write( repository.resolve( "Cut/1.0.xlib" ), Arrays.copyOf( util, util.length / 2 ) );
			// Nope is removed so that Cut is the only failing library and the checked message
			// comes from unzipping.
			Files.delete( project.resolve( "libs/Nope.library.json" ) );
			Files.writeString( project.resolve( "libs/Cut.library.json" ), "{\"name\": \"Cut\", \"version\": \"1.0\", \"repository\": \"Shared\"}" );
			result = compile( project, server.url );
			assertNotEquals( 0, result.status, result.output );
			assertTrue( result.output.contains( "Unexpected end of ZLIB input stream" ), result.output );
		}
	}

	/**
	 * Runs the compiler on the project, pointed at the repository.
	 */
	private static CommandLineRunner compile( final Path project, final String url ) throws IOException, InterruptedException {
		return CommandLineRunner.runWith( "DownloadLibraryTask.xuml.library.repository.url=" + url, project.toFile(), "-uml",
			project.resolve( "project.json" ).toString() );
	}

	/**
	 * A zip holding the files of the folder; a folder in it becomes a zip entry of its name (so
	 * "Orders.lrep/library.idl.xml" gives the entry Orders.lrep, itself a zip).
	 */
	private static byte[] zip( final Path folder ) throws IOException {
		// The archive is built in memory so its bytes can either be written as a file or be nested
		// as an entry of an outer zip.
		final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try( ZipOutputStream zip = new ZipOutputStream( bytes ); Stream<Path> files = Files.list( folder ) ) {
			for( final Path file : (Iterable<Path>)files::iterator ) {
				// Entries carry only the file name, so each level of the archive is flat; a
				// subfolder becomes one entry whose content comes from the recursive call.
				zip.putNextEntry( new ZipEntry( file.getFileName().toString() ) );
				// The recursive call closes its own ZipOutputStream before returning, so a nested
				// entry holds a complete archive.
				zip.write( Files.isDirectory( file ) ? zip( file ) : Files.readAllBytes( file ) );
			}
		}
		// The bytes are read only after the try block has closed the stream, because closing
		// writes the end of the zip; bytes taken earlier would be an incomplete archive.
		return bytes.toByteArray();
	}

	private static void write( final Path file, final byte[] content ) throws IOException {
		// createDirectories creates any missing parent levels, accepts existing ones and returns
		// the parent; Files.write then creates or overwrites the file.
		Files.write( Files.createDirectories( file.getParent() ).resolve( file.getFileName() ), content );
	}
}
