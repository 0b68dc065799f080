/*
 * Compiles JSON model projects through CommandLineRunner and checks the generated XMI. "datamodel"
 * is copied and compiled once in each of the first two tests. Its dataModel.xml, geo.module.xml
 * and aliases.xml are searched for elements, references and stereotype applications. The
 * repository's model.xml is searched for the same elements under document-prefixed ids.
 * "unknownoperation" must fail with a red error that names the call, the operation and the class.
 */
package ch.e2e.builder.compiler;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.zip.ZipFile;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Compiles the model projects "datamodel" (a package with three classes, one of them with relations
 * and an applied stereotype, an interface and an activity, a module "geo" and an alias) and "unknownoperation" (an activity calling an operation that its
 * class does not have).
 */
class DataModelProjectTest {

	/**
	 * No BeforeEach here: each test copies the test data it needs into this fresh folder.
	 */
	@TempDir
	Path project;

	@Test
	void compilesTheDataModelModulesAndAliasesIntoTheRepository() throws Exception {
		CommandLineRunner.copy( "datamodel", project );

		final CommandLineRunner result = CommandLineRunner.run( project.toFile(), "-uml", project.resolve( "project.json" ).toString() );

		assertEquals( 0, result.status, result.output );
		final Path uml = project.resolve( "work/uml" );
		final String dataModel = Files.readString( uml.resolve( "dataModel.xml" ) );
		// The strings fix the attribute order as name, xmi:id, xmi:type. A reference within the
		// same document uses xmi:idref, while one into another document uses href with file name
		// and id, as for Address from geo.module.xml.
		for( final String element : new String[] { "name=\"Customer\" xmi:id=\"Customer\" xmi:type=\"uml:Class\"",
			"name=\"Payable\" xmi:id=\"Payable\" xmi:type=\"uml:Interface\"", "<type xmi:idref=\"Customer\"/>",
			"<type href=\"geo.module.xml#Address\"/>", "xmi:id=\"Order_place_greet\" xmi:type=\"uml:CallOperationAction\"",
			"<operation xmi:idref=\"Customer_greet\"/>" } ) {
			assertTrue( dataModel.contains( element ), element + "\n" + dataModel );
		}
		assertTrue( Files.readString( uml.resolve( "geo.module.xml" ) ).contains( "name=\"Address\" xmi:id=\"Address\"" ) );
		final String aliases = Files.readString( uml.resolve( "aliases.xml" ) );
		assertTrue( aliases.contains( "name=\"backend\" xmi:id=\"backend\" xmi:type=\"uml:Artifact\"" ), aliases );
		assertTrue( aliases.contains( "<ebp:E2EAlias" ) && aliases.contains( "secure=\"true\"" ), aliases );
		try( ZipFile repository = new ZipFile( uml.resolve( "build/Shop/Shop.production.rep" ).toFile() ) ) {
			final String model = new String( repository.getInputStream( repository.getEntry( "model.xml" ) ).readAllBytes(), StandardCharsets.UTF_8 );
			// Each id gets its document's file name without .xml and a bar as a prefix, so Address
			// from geo.module.xml becomes "geo.module|Address".
			for( final String id : new String[] { "dataModel|Order", "dataModel|Payable", "dataModel|Order_place_activity", "geo.module|Address",
				"aliases|backend" } ) {
				assertTrue( model.contains( "xmi:id=\"" + id + "\"" ), id + "\n" + model );
			}
			// The call's operation, an idref child in dataModel.xml, appears in the repository as
			// an attribute holding the prefixed id.
			assertTrue( model.contains( "operation=\"dataModel|Customer_greet\"" ), model );
		}
	}

	@Test
	void relationsAndAppliedStereotypesReachTheRepository() throws Exception {
		CommandLineRunner.copy( "datamodel", project );

		final CommandLineRunner result = CommandLineRunner.run( project.toFile(), "-uml", project.resolve( "project.json" ).toString() );

		assertEquals( 0, result.status, result.output );
		final String dataModel = Files.readString( project.resolve( "work/uml/dataModel.xml" ) );
		// [^>]* allows any attributes on the generalization start tag, and \\s* any whitespace
		// before its child.
		assertTrue( dataModel.matches( "(?s).*<generalization [^>]*>\\s*<general xmi:idref=\"Customer\"/>.*" ), dataModel );
		assertTrue( dataModel.matches( "(?s).*<interfaceRealization [^>]*>\\s*<contract xmi:idref=\"Payable\"/>.*" ), dataModel );
		// The stereotype application must come after </uml:Model>, that is outside the model
		// element.
		assertTrue( dataModel.matches( "(?s).*</uml:Model>.*<ebp:E2EAttribute [^>]*base_Element=\"VipCustomer_discount\" setting=\"true\".*" ), dataModel );
		try( ZipFile repository = new ZipFile( project.resolve( "work/uml/build/Shop/Shop.production.rep" ).toFile() ) ) {
			final String model = new String( repository.getInputStream( repository.getEntry( "model.xml" ) ).readAllBytes(), StandardCharsets.UTF_8 );
			assertTrue( model.contains( "general=\"dataModel|Customer\"" ) && model.contains( "contract=\"dataModel|Payable\"" ), model );
			// base_Element gets the document prefix in the repository, like the ids.
			assertTrue( model.contains( "base_Element=\"dataModel|VipCustomer_discount\" setting=\"true\"" ), model );
		}
	}

	@Test
	void aCallOfAnOperationThatDoesNotExistIsAModelError() throws Exception {
		CommandLineRunner.copy( "unknownoperation", project );

		final CommandLineRunner result = CommandLineRunner.run( project.toFile(), "-uml", project.resolve( "project.json" ).toString() );

		assertNotEquals( 0, result.status, result.output );
		assertTrue( result.output.matches(
			"(?s).*\u001B\\[31m[^\u001B]*Call Order_place_greet names operation greet, which class Customer does not have\\..*" ), result.output );
	}
}
