/*
 * Checks the Java wrapper build with the "calc" test data, copied fresh before each test. The
 * first test compiles an empty calc.Calculator with the system Java compiler and packs it into
 * jars/calc.jar. It then compiles uml/Calc.xml and expects the repository to hold a wrapper.jar
 * containing shop/Calculator.class. Finally it moves the uml folder and compiles again. The second
 * test compiles without the jar and expects the javac error in red.
 */
package ch.e2e.builder.compiler;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.net.URISyntaxException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.zip.ZipFile;

import javax.tools.ToolProvider;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Compiles the test project "calc": its class shop::Calculator is implemented by the Java class
 * calc.Calculator of jars/calc.jar, which its composite names.
 */
class JavaWrapperTest {

	@TempDir
	Path home;

	@BeforeEach
	void copyCalc() throws IOException, URISyntaxException {
		CommandLineRunner.copy( "calc", home );
	}

	@Test
	void compilesTheWrapperIntoTheRepositoryFile() throws Exception {
		final Path source = Files.writeString( Files.createDirectories( home.resolve( "src/calc" ) ).resolve( "Calculator.java" ),
			"package calc; public class Calculator {}" );
		// run returns 0 on success, and null streams mean the standard ones; getSystemJavaCompiler
		// returns null when no JDK compiler is present.
		assertEquals( 0, ToolProvider.getSystemJavaCompiler().run( null, null, null, "-d", home.resolve( "classes" ).toString(), source.toString() ) );
		try( JarOutputStream jar = new JarOutputStream( Files.newOutputStream( Files.createDirectories( home.resolve( "jars" ) ).resolve( "calc.jar" ) ) ) ) {
			// The entry path mirrors the package, as a class loader expects.
			jar.putNextEntry( new JarEntry( "calc/Calculator.class" ) );
			jar.write( Files.readAllBytes( home.resolve( "classes/calc/Calculator.class" ) ) );
		}

		final CommandLineRunner result = CommandLineRunner.run( home.toFile(), "-uml", home.resolve( "uml/Calc.xml" ).toString() );

		assertEquals( 0, result.status, result.output );
		final Path wrapper = home.resolve( "wrapper.jar" );
		try( ZipFile repository = new ZipFile( home.resolve( "uml/build/Calc/CalcService.Production.rep" ).toFile() ) ) {
			// The wrapper is nested inside the repository archive, so it is written out before it
			// can be opened as a zip.
			Files.write( wrapper, repository.getInputStream( repository.getEntry( "wrapper.jar" ) ).readAllBytes() );
		}
		try( ZipFile jar = new ZipFile( wrapper.toFile() ) ) {
			assertNotNull( jar.getEntry( "shop/Calculator.class" ), result.output );
		}

		// The model folder moves: the wrapper is built from its sources in the new place.
		Files.move( home.resolve( "uml" ), home.resolve( "moved" ) );
		final CommandLineRunner moved = CommandLineRunner.run( home.toFile(), "-uml", home.resolve( "moved/Calc.xml" ).toString() );
		assertEquals( 0, moved.status, moved.output );
	}

	@Test
	void aMissingJarGivesTheJavacTextAsARedError() throws Exception {
		final CommandLineRunner result = CommandLineRunner.run( home.toFile(), "-uml", home.resolve( "uml/Calc.xml" ).toString() );

		assertNotEquals( 0, result.status );
		// The javac error follows the ANSI red code; \d+ accepts any line number in the generated
		// source.
		assertTrue( result.output.matches( "(?s).*\u001B\\[31m[^\u001B]*Calculator\\.java:\\d+: error: package calc does not exist.*" ), result.output );
	}
}
