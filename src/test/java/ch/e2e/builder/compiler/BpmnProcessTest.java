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
 * (bpmn/Order.bpmn.json with bpmn/Order.class.json).
 */
class BpmnProcessTest {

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
		for( final String file : new String[] { "imports/Order.bpmn.import.xml", "Order.bpmn.implementation.xml", "Order.bpmn.service.xml" } ) {
			assertTrue( Files.exists( uml.resolve( file ) ), file + "\n" + result.output );
		}
		final String implementation = Files.readString( uml.resolve( "Order.bpmn.implementation.xml" ) );
		assertTrue( implementation.contains( "<ebp:E2EAttribute" ) && implementation.contains( "setting=\"true\"" ), implementation );
		assertTrue( Files.readString( uml.resolve( "Shop.security.xml" ) ).contains( "name=\"Order\"" ) );
		assertTrue( Files.readString( uml.resolve( "Shop.configuration.service.xml" ) ).contains( "name=\"Order\"" ) );
		assertTrue( Files.readString( uml.resolve( "Shop.xml" ) ).contains( "<supplier href=\"Order.bpmn.service.xml#Order_service_port\"/>" ) );

		try( ZipFile repository = new ZipFile( uml.resolve( "build/Shop/Shop.production.rep" ).toFile() ) ) {
			final String model = new String( repository.getInputStream( repository.getEntry( "model.xml" ) ).readAllBytes(), StandardCharsets.UTF_8 );
			assertTrue( model.contains( "|Order_service_port\"" ), model );
			assertTrue( model.contains( "name=\"Approve order\"" ), model );
		}
	}

	@Test
	void aLaterCompileFindsTheProcessImportItDidNotLoad() throws Exception {
		CommandLineRunner.run( project.toFile(), "-uml", project.resolve( "project.json" ).toString() );
		Files.createDirectories( project.resolve( "dataModel/seating.package" ) );
		Files.writeString( project.resolve( "dataModel/seating.package.json" ), "{\"xumlType\": \"XumlPackage\", \"id\": \"seating\", \"name\": \"seating\"}" );
		Files.writeString( project.resolve( "dataModel/seating.package/Seat.class.json" ), "{\"xumlType\": \"XumlClass\", \"id\": \"Seat\", \"name\": \"Seat\"}" );

		final CommandLineRunner result = CommandLineRunner.run( project.toFile(), "-uml", project.resolve( "project.json" ).toString() );

		assertEquals( 0, result.status, result.output );
		try( ZipFile repository = new ZipFile( project.resolve( "work/uml/build/Shop/Shop.production.rep" ).toFile() ) ) {
			final String model = new String( repository.getInputStream( repository.getEntry( "model.xml" ) ).readAllBytes(), StandardCharsets.UTF_8 );
			assertTrue( model.contains( "name=\"Seat\"" ), model );
		}
	}
}
