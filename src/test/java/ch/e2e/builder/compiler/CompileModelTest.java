/*
 * Checks the compilation of plain UML model files from the "shop" test data, copied fresh into a
 * temporary home before each test. Each test runs the compiler on uml/Shop.xml in a separate JVM
 * and inspects uml/build/Shop. The repository archive must hold the imports file as model.xml,
 * plus a descriptor naming composite and deployment. The imports file must list elements
 * referenced from Types.xml and the base model, but not unreferenced ones. A model that is not XML
 * must fail the build.
 */
package ch.e2e.builder.compiler;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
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
 * Compiles the model files of the test project "shop" (uml/Shop.xml references uml/Types.xml and
 * the bundled base model).
 */
class CompileModelTest {

	@TempDir
	Path home;

	@BeforeEach
	void copyShop() throws IOException, URISyntaxException {
		CommandLineRunner.copy( "shop", home );
	}

	@Test
	void compilesTheModelIntoARepositoryFile() throws Exception {
		final CommandLineRunner result = CommandLineRunner.run( home.toFile(), "-uml", home.resolve( "uml/Shop.xml" ).toString() );

		assertEquals( 0, result.status, result.output );
		final Path build = home.resolve( "uml/build/Shop" );
		// The file name joins the composite ShopService and the deployment Production, the same
		// pair the descriptor is checked for below.
		final Path repository = build.resolve( "ShopService.Production.rep" );
		assertTrue( result.output.contains( "Repository file written: " + repository ), result.output );
		// Shop.exmi is checked only for existence.
		assertTrue( Files.exists( build.resolve( "Shop.exmi" ) ) );
		try( ZipFile zip = new ZipFile( repository.toFile() ) ) {
			// model.xml must equal Shop.imports.exmi as text, so the repository carries the
			// imports file unchanged.
			assertEquals( Files.readString( build.resolve( "Shop.imports.exmi" ) ),
				new String( zip.getInputStream( zip.getEntry( "model.xml" ) ).readAllBytes(), StandardCharsets.UTF_8 ) );
			final String descriptor = new String( zip.getInputStream( zip.getEntry( "descriptor.properties" ) ).readAllBytes(), StandardCharsets.UTF_8 );
			assertTrue( descriptor.contains( "composite=ShopService" ) && descriptor.contains( "deployment=Production" ), descriptor );
		}
	}

	@Test
	void importsTheReferencedElementsAndWarnsOfAMissingFile() throws Exception {
		final Path shop = home.resolve( "uml/Shop.xml" );
		// The class Note is inserted before the closing tag of the outer packagedElement. Its
		// generalization refers to Text in Missing.xml, a file that does not exist. If the
		// searched text is absent, replace changes nothing and the warning assertion below fails.
		Files.writeString( shop, Files.readString( shop ).replace( "</packagedElement>\n    </packagedElement>",
			"</packagedElement>\n      <packagedElement xmi:type=\"uml:Class\" xmi:id=\"Note\" name=\"Note\"><generalization xmi:id=\"g\"><general href=\"Missing.xml#Text\"/></generalization></packagedElement>\n    </packagedElement>" ) );
		// Customer gets two generalizations without an id: both are searched.
		final Path types = home.resolve( "uml/Types.xml" );
		// replaceFirst adds two id-less generalizations after the first ownedAttribute end. The
		// second replace declares Person and Party just before Unused, so both references resolve
		// within Types.xml.
		Files.writeString( types, Files.readString( types ).replaceFirst( "</ownedAttribute>",
			"</ownedAttribute><generalization><general xmi:idref=\"Person\"/></generalization><generalization><general xmi:idref=\"Party\"/></generalization>" )
			.replace( "<packagedElement xmi:type=\"uml:Class\" xmi:id=\"Unused\"",
				"<packagedElement xmi:type=\"uml:Class\" xmi:id=\"Person\" name=\"Person\"/><packagedElement xmi:type=\"uml:Class\" xmi:id=\"Party\" name=\"Party\"/><packagedElement xmi:type=\"uml:Class\" xmi:id=\"Unused\"" ) );

		final CommandLineRunner result = CommandLineRunner.run( home.toFile(), "-uml", shop.toString() );

		assertEquals( 0, result.status, result.output );
		// A missing referenced file is only a warning: the status above is still 0.
		assertTrue( result.output.contains( "Could not find includes file Missing.xml." ), result.output );
		final String imports = Files.readString( home.resolve( "uml/build/Shop/Shop.imports.exmi" ) );
		// Ids in the imports file join the document name and the element id with a bar, for
		// example "Types|Customer".
		assertTrue( imports.contains( "xmi:id=\"Types|Customer\"" ), imports );
		assertTrue( imports.contains( "xmi:id=\"Types|Address\"" ), imports );
		assertTrue( imports.contains( "xmi:id=\"E2E Bridge Base|String\"" ), imports );
		assertTrue( imports.contains( "xmi:id=\"Types|Person\"" ) && imports.contains( "xmi:id=\"Types|Party\"" ), imports );
		// Unused is declared but never referenced, so it must stay out.
		assertFalse( imports.contains( "Types|Unused" ), imports );
	}

	@Test
	void aModelThatIsNotXmlFailsWithAnError() throws Exception {
		// The uml folder exists from the copy; only the model's content is replaced.
		final Path shop = Files.writeString( home.resolve( "uml/Shop.xml" ), "not xml" );

		final CommandLineRunner result = CommandLineRunner.run( home.toFile(), "-uml", shop.toString() );

		// Only a nonzero status is required, not a particular code.
		assertNotEquals( 0, result.status );
		assertTrue( result.output.contains( "Build exception" ), result.output );
	}
}
