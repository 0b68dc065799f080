package ch.e2e.builder.compiler;

import ch.e2e.builder.base.error.AbstractBuilderError;
import ch.e2e.builder.compiler.build.tasks.Task;
import ch.e2e.builder.compiler.build.tasks.Xmi2TabTask;
import ch.e2e.builder.compiler.build.tasks.source.SourceFactory;
import ch.e2e.builder.compiler.models.Models;

import java.io.File;
import java.io.FileReader;
import java.nio.file.Files;

import javax.json.Json;

/**
 * The README's example: builds a model project's UML files and lists their model elements in the
 * tab file of uml/&lt;project name&gt;.xml (All_Xmi2Tab_Task), then prints it.
 */
public class Xmi2TabExample {

	public static void main( String[] args ) throws Exception {
		final File project = new File( args[0] );
		// the bundled base models (E2E Bridge Base.xml, ...) that model files may reference
		final File installRoot = Files.createTempDirectory( "xumlc" ).toFile();
		Models.extractTmpModels( installRoot );
		System.setProperty( "install.root", installRoot.getPath() );

		final SourceFactory sources = new SourceFactory( project );
		final Task task = (Task)sources.getSource( "xmi2tab.uml.compile" );
		task.execute();
		for( final AbstractBuilderError error : task.getErrorHandler().getErrors() ) {
			System.out.println( "error " + error.getTypeCode() + " " + error.getTypeParameter() );
		}

		final String name = Json.createReader( new FileReader( new File( project, "project.json" ) ) ).readObject().getString( "name" );
		final File tab = Xmi2TabTask.getTabFile( sources.getUmlDocumentFactory().getUmlDocumentByName( name + ".xml" ) );
		System.out.println( tab );
		System.out.print( Files.readString( tab.toPath() ) );
	}
}
