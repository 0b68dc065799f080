/*
 * Checks the deployment that follows a compile. The .e2ebuilder settings point the compiler at a
 * deploy server that StandInRunner starts with a user and password. The test checks the uploaded
 * file, a login failure with a wrong password, and a connection failure once the server is closed.
 * It also checks that BridgeApiResultParser finds no errors in an empty answer.
 */
package ch.e2e.builder.compiler;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ch.e2e.builder.compiler.net.BridgeApiResultParser;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Compiles the test project "shop" with a deploy target in its settings, against the stand-in
 * deploy server.
 */
class DeployTest {

	@TempDir
	Path home;

	@Test
	void uploadsTheRepositoryAndReportsAWrongPasswordAndAMissingServer() throws Exception {
		CommandLineRunner.copy( "shop", home );
		final String model = home.resolve( "uml/Shop.xml" ).toString();
		final Path deployed = home.resolve( "server/ShopService.Production.rep" );
		// Declared outside the try so the last compile can target the same port after the server
		// has stopped.
		final int port;

		try( StandInRunner server = StandInRunner.startDeployServer( home.resolve( "server" ), "admin", "secret" ) ) {
			port = server.port;
			writeSettings( port, "secret" );
			CommandLineRunner result = CommandLineRunner.run( home.toFile(), "-uml", model );
			assertEquals( 0, result.status, result.output );
			// The uploaded copy must equal the built repository byte for byte.
			assertArrayEquals( Files.readAllBytes( home.resolve( "uml/build/Shop/ShopService.Production.rep" ) ), Files.readAllBytes( deployed ) );

			writeSettings( port, "wrong" );
			result = CommandLineRunner.run( home.toFile(), "-uml", model );
			assertNotEquals( 0, result.status );
			assertTrue( result.output.contains( "Login to http://localhost:" + port + " failed" ), result.output );
		}

		// The try has closed the server, so even the right password now meets no listener on that
		// port.
		writeSettings( port, "secret" );
		final CommandLineRunner result = CommandLineRunner.run( home.toFile(), "-uml", model );
		assertNotEquals( 0, result.status );
		assertTrue( result.output.contains( "Could not connect to http://localhost:" + port ), result.output );
	}

	@Test
	void anEmptyAnswerOfTheServerIsNoError() {
		assertTrue( new BridgeApiResultParser( "" ).getErrors().isEmpty() );
	}

	private void writeSettings( final int port, final String password ) throws Exception {
		// Rewrites the whole file each time; only the port and the password vary between calls.
		Files.writeString( home.resolve( ".e2ebuilder" ), "[compiler]\numl.folder=uml\ndeploy.protocol=http\ndeploy.host=localhost\n"
			+ "deploy.port=" + port + "\ndeploy.user=admin\nwebapp.admin.password=" + password + "\ndeploy.overwrite=true\n" );
	}
}
