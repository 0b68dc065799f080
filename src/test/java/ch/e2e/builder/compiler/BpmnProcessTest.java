/*
 * Checks the compilation of the "process" test data, copied fresh into a temporary folder before
 * each test. Each test runs the compiler on project.json in a separate JVM through
 * CommandLineRunner. It then inspects the generated files under work/uml, or the model.xml entry
 * of the repository archive that repositoryModel reads. The tests cover the generated process
 * files, the stereotype applications of a timer and an alias, and a second compile that must pick
 * up a package added after the first.
 */
package ch.e2e.builder.compiler;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.zip.ZipFile;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Compiles the model project of the test project "process": project.json and the process Order
 * (bpmn/Order.bpmn.json with a timer boundary event, and bpmn/Order.class.json), and the alias
 * reading.
 */
class BpmnProcessTest {

	/**
	 * A new folder for each test, filled by copyProject, so each test starts from the unchanged
	 * test data.
	 */
	@TempDir
	Path project;

	@BeforeEach
	void copyProject() throws IOException, URISyntaxException {
		CommandLineRunner.copy( "process", project );
	}

	@Test
	void compilesTheProcessAndItsRestServiceIntoTheRepository() throws Exception {
		final CommandLineRunner result = CommandLineRunner.run( project.toFile(), "-uml", project.resolve( "project.json" ).toString() );

		assertEquals( 0, result.status, result.output );
		final Path uml = project.resolve( "work/uml" );
		// Each of the three generated files must exist; the message names the file and adds the
		// compiler output.
		for( final String file : new String[] { "imports/Order.bpmn.import.xml", "Order.bpmn.implementation.xml", "Order.bpmn.service.xml" } ) {
			assertTrue( Files.exists( uml.resolve( file ) ), file + "\n" + result.output );
		}
		final String implementation = Files.readString( uml.resolve( "Order.bpmn.implementation.xml" ) );
		// Both strings are checked anywhere in the file, not within one element.
		assertTrue( implementation.contains( "<ebp:E2EAttribute" ) && implementation.contains( "setting=\"true\"" ), implementation );
		assertTrue( Files.readString( uml.resolve( "Shop.security.xml" ) ).contains( "name=\"Order\"" ) );
		assertTrue( Files.readString( uml.resolve( "Shop.configuration.service.xml" ) ).contains( "name=\"Order\"" ) );
		assertTrue( Files.readString( uml.resolve( "Shop.xml" ) ).contains( "<supplier href=\"Order.bpmn.service.xml#Order_service_port\"/>" ) );

		final String model = repositoryModel();
		// In the repository, ids are prefixed with the document name and a bar, so the port id
		// ends in "|Order_service_port".
		assertTrue( model.contains( "|Order_service_port\"" ), model );
		assertTrue( model.contains( "name=\"Approve order\"" ), model );
	}

	@Test
	void stereotypeApplicationsOfReferencedElementsReachTheRepository() throws Exception {
		final CommandLineRunner result = CommandLineRunner.run( project.toFile(), "-uml", project.resolve( "project.json" ).toString() );

		assertEquals( 0, result.status, result.output );
		final String model = repositoryModel();
		// (?s) lets .* cross line ends. The alias start tag must hold base_Element
		// "aliases|reading" and, later in the same tag, secure="true".
		assertTrue( model.matches( "(?s).*<ebp:E2EAlias [^>]*base_Element=\"aliases\\|reading\"[^>]*secure=\"true\".*" ), model );
		// P14D is an ISO 8601 duration of fourteen days.
		assertTrue( model.matches( "(?s).*<ebp:E2ETimer [^>]*timeDuration=\"P14D\".*" ), model );
	}

	@Test
	void aLaterCompileFindsTheProcessImportItDidNotLoad() throws Exception {
		// The first compile's status is not checked; it only sets up the earlier state that the
		// second compile must update.
		CommandLineRunner.run( project.toFile(), "-uml", project.resolve( "project.json" ).toString() );
		// The package folder and its JSON file are siblings, and the class lives inside the
		// folder; the second compile must load this new import.
		Files.createDirectories( project.resolve( "dataModel/seating.package" ) );
		Files.writeString( project.resolve( "dataModel/seating.package.json" ), "{\"xumlType\": \"XumlPackage\", \"id\": \"seating\", \"name\": \"seating\"}" );
		Files.writeString( project.resolve( "dataModel/seating.package/Seat.class.json" ), "{\"xumlType\": \"XumlClass\", \"id\": \"Seat\", \"name\": \"Seat\"}" );

		final CommandLineRunner result = CommandLineRunner.run( project.toFile(), "-uml", project.resolve( "project.json" ).toString() );

		assertEquals( 0, result.status, result.output );
		assertTrue( repositoryModel().contains( "name=\"Seat\"" ) );
	}

	/**
	 * Opens the archive, reads model.xml fully as UTF-8 and closes the archive before returning
	 * the text.
	 */
	private String repositoryModel() throws IOException {
		try( ZipFile repository = new ZipFile( project.resolve( "work/uml/build/Shop/Shop.production.rep" ).toFile() ) ) {
			return new String( repository.getInputStream( repository.getEntry( "model.xml" ) ).readAllBytes(), StandardCharsets.UTF_8 );
		}
	}
}
