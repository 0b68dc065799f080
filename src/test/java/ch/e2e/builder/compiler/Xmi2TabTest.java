/*
 * Checks the tab listing of model elements in two ways, each run in its own JVM through run. One
 * is Xmi2TabExample on a copy of the test project. The other is RunTask, which runs named task
 * graphs of CompileProcess on a single UML file. Every tab line has three tab-separated fields,
 * for example "Class", "Shop::shop::Order" and "Shop|Order". The second test also finds elements
 * of included files and checks that Clean_All_Task deletes the tab file.
 */
package ch.e2e.builder.compiler;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ch.e2e.builder.compiler.build.process.CompileProcess;
import ch.e2e.builder.compiler.document.UmlDocument;
import ch.e2e.builder.compiler.document.UmlDocumentCompilerSettings;
import ch.e2e.builder.compiler.document.UmlDocumentFactory;
import ch.e2e.builder.compiler.models.Models;

import java.io.File;
import java.lang.ProcessBuilder.Redirect;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * All_Xmi2Tab_Task lists the model elements of a model project (the README's example, through
 * UmlXmiToTabTask) and of a UML file with the files it includes; Clean_All_Task removes the list.
 */
class Xmi2TabTest {

	/**
	 * Fresh per test; it is also the working directory of the child JVMs, and its tmp folder is
	 * their java.io.tmpdir.
	 */
	@TempDir
	Path folder;

	@Test
	void theExampleListsTheElementsOfAModelProject() throws Exception {
		final Path project = Files.createDirectory( folder.resolve( "project" ) );
		CommandLineRunner.copy( "project", project );

		// The example prints the tab file's path on its own line and then the file's content, so
		// the whole output must equal path, newline and content.
		final String output = run( Xmi2TabExample.class, project.toString() );

		final Path tabFile = project.resolve( "work/uml/build/Shop/Shop.tab" );
		final String tab = Files.readString( tabFile );
		assertEquals( tabFile + "\n" + tab, output );
		// The limit -1 keeps trailing empty fields, so an empty field still counts and each line
		// must split into exactly 3 parts.
		assertTrue( tab.lines().allMatch( line -> line.split( "\t", -1 ).length == 3 ), tab );
		assertTrue( tab.startsWith( "Model\tShop\tShop|" ), tab );
		// At least one package must sit directly under the model Shop.
		assertTrue( tab.lines().anyMatch( line -> line.matches( "Package\tShop::\\w+\tShop\\|\\S+" ) ), tab );
		assertTrue( tab.lines().anyMatch( line -> line.matches( "Component\tShop::[\\w:]+\tShop\\|\\S+" ) ), tab );
	}

	@Test
	void listsTheIncludedFilesTooAndCleanAllRemovesTheList() throws Exception {
		final Path home = Files.createDirectory( folder.resolve( "shop" ) );
		CommandLineRunner.copy( "shop", home );
		final String shop = home.resolve( "uml/Shop.xml" ).toString();

		// RunTask prints "<task> <status>", so this expects status 0 and nothing else on standard
		// output.
		assertEquals( "All_Xmi2Tab_Task 0\n", run( RunTask.class, shop, home.toString(), "All_Xmi2Tab_Task" ) );

		final Path tab = home.resolve( "uml/build/Shop/Shop.tab" );
		final List<String> lines = Files.readAllLines( tab );
		assertEquals( "Model\tShop\tShop|model", lines.get( 0 ) );
		assertTrue( lines.contains( "Class\tShop::shop::Order\tShop|Order" ), lines.toString() );
		assertTrue( lines.contains( "Property\tShop::shop::Order::customer\tShop|Order_customer" ), lines.toString() );
		// A deployment line has an empty qualified-name field.
		assertTrue( lines.contains( "Deployment\t\tShop|ShopService_Production" ), lines.toString() );
		// Elements from the files Shop.xml includes, such as Types and the base model, are listed
		// as well.
		assertTrue( lines.contains( "Class\tTypes::types::Customer\tTypes|Customer" ), lines.toString() );
		assertTrue( lines.contains( "PrimitiveType\tE2E Bridge Base::String\tE2E Bridge Base|String" ), lines.toString() );

		// The status of the clean is not checked; only the removal of the tab file is.
		run( RunTask.class, shop, home.toString(), "Clean_All_Task" );
		assertFalse( Files.exists( tab ) );
	}

	/**
	 * Runs the named task graphs of the classic engine on a UML file: &lt;file&gt; &lt;project home&gt;
	 * &lt;task&gt;...; prints each name with its status.
	 */
	public static class RunTask {

		/**
		 * Base models go into a new temporary folder, which lies under the java.io.tmpdir that run
		 * sets to folder/tmp.
		 */
		public static void main( String[] args ) throws Exception {
			final File installRoot = Files.createTempDirectory( "xumlc" ).toFile();
			Models.extractTmpModels( installRoot );
			// install.root points at the extracted models and is set before the document factory
			// and document are created.
			System.setProperty( "install.root", installRoot.getPath() );
			final UmlDocumentFactory factory = new UmlDocumentFactory( new UmlDocumentCompilerSettings( new File( args[1] ) ) );
			final UmlDocument document = factory.getUmlDocument( new File( args[0] ) );
			// Arguments from index 2 on are task names; each runs in order with its own
			// CompileProcess on the same loaded document.
			for( int i = 2; i < args.length; i++ ) {
				final CompileProcess process = new CompileProcess( document );
				process.run( args[i] );
				System.out.println( args[i] + " " + process.getStatus() );
			}
		}
	}

	/**
	 * Runs a main class in its own JVM, as a user runs it, with its temporary files (the extracted
	 * base models) in the test folder; gives what it printed.
	 */
	private String run( final Class<?> main, final String... args ) throws Exception {
		// Uses the test JVM's own java binary and class path, so the child finds the test classes
		// and the compiler.
		final List<String> command = new ArrayList<>( List.of( new File( System.getProperty( "java.home" ), "bin/java" ).getPath(),
			"-Djava.io.tmpdir=" + Files.createDirectories( folder.resolve( "tmp" ) ), "-cp", System.getProperty( "java.class.path" ),
			main.getName() ) );
		command.addAll( List.of( args ) );
		// Standard error goes to the test's console, while standard output is captured as the
		// result.
		final Process process = new ProcessBuilder( command ).directory( folder.toFile() ).redirectError( Redirect.INHERIT ).start();
		// All output is read before waitFor, so the child never blocks on a full pipe.
		final String output = new String( process.getInputStream().readAllBytes(), StandardCharsets.UTF_8 );
		// A nonzero exit fails the test, with what the child printed as the message.
		assertEquals( 0, process.waitFor(), output );
		return output;
	}
}
