/*
 * Compiles one UML file or model project named on the command line and prints its progress on the
 * console. runCompile sets up logging and translations and registers one console executer for the
 * message events. For a single -uml value it then runs the one-time setUp, which unpacks the
 * bundled models and addon.jar into a temporary folder and points system properties at that
 * folder. A project.json is compiled through the task graph of its folder, and any other file
 * becomes a UmlDocument run through CompileProcess. Bad input, build errors or a non-zero status
 * end the JVM with a non-zero exit code.
 */
package ch.e2e.builder.compiler;

import ch.e2e.builder.ActivateSaxon;
import ch.e2e.builder.base.logging.Logging;
import ch.e2e.builder.base.message.SendMessageEvent;
import ch.e2e.builder.base.message.SendStatusEvent;
import ch.e2e.builder.base.resource.E2EBuilderTranslator;
import ch.e2e.builder.compiler.build.process.CompileProcess;
import ch.e2e.builder.compiler.build.tasks.Task;
import ch.e2e.builder.compiler.build.tasks.source.SourceFactory;
import ch.e2e.builder.compiler.document.UmlDocument;
import ch.e2e.builder.compiler.document.UmlDocumentCompilerSettings;
import ch.e2e.builder.compiler.document.UmlDocumentFactory;
import ch.e2e.builder.compiler.event.SendErrorEvent;
import ch.e2e.builder.compiler.event.SendFatalErrorEvent;
import ch.e2e.builder.compiler.event.SendInfoEvent;
import ch.e2e.builder.compiler.event.SendSuccessEvent;
import ch.e2e.builder.compiler.event.SendWarningEvent;
import ch.e2e.builder.compiler.models.Models;
import ch.e2e.event.EventController;
import ch.e2e.event.EventExecuter;
import ch.e2e.event.EventExecutionVetoException;
import ch.e2e.io.FileUtilities;
import ch.e2e.util.ArgumentParser;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.EventObject;

import org.fusesource.jansi.Ansi;
import org.fusesource.jansi.AnsiConsole;

public class CommandLine {
	/**
	 * Guards setUp so the temporary folder is created and the properties are set once per JVM,
	 * even if setUp is reached again.
	 */
	private static boolean setUpFinished = false;

	public static void main( final String[] args ) {
		runCompile( args );
	}

	private static void setUp() {
		if( !setUpFinished ) {
			File tmpDir;

			try {
				// An IOException here or while extracting prints its stack trace and ends the run
				// with a RuntimeException, before any property is set.
				tmpDir = Files.createTempDirectory( "xumlc" ).toFile();
				tmpDir.deleteOnExit();
				extractModules( tmpDir );
			} catch( IOException e ) {
				e.printStackTrace();
				throw new RuntimeException( "Setup failed." );
			}

			// Both install.root and the system library path point at the temporary folder that
			// holds the extracted models and addon.jar, and the two URL properties are set to
			// empty strings.
			System.setProperty( "install.root", tmpDir.getAbsolutePath() );
			System.setProperty( "ch.e2e.builder.compiler.profiles.url", "" );
			System.setProperty( "ch.e2e.builder.compiler.model.libraries.url", "" );
			System.setProperty( "ch.e2e.builder.system.library.path", tmpDir.getAbsolutePath() );
			ActivateSaxon.activate();
			System.out.println( "Compiler version: " + new Properties().getProperty( "version" ) );
			setUpFinished = true;
		}
	}

	private static void runCompile( final String[] args ) {
		Logging.Initialize( new File( System.getProperty( "user.home" ), ".e2ebuilder" + File.separator + "xumlc.logging.properties" ) );

		final ArgumentParser argsParser = new ArgumentParser( args );
		// Without -ansi, AnsiConsole.systemInstall wraps System.out and System.err so the console
		// handles the colour codes; with -ansi the raw escape codes are written out.
		final boolean ansi = argsParser.isSet( "ansi" );

		if( !ansi ) {
			AnsiConsole.systemInstall();
		}

		E2EBuilderTranslator.addTranslations( "compiler", new String[] { CommandLine.class.getPackage().getName() + ".properties.translations" } );

		// One executer handles all seven message event types. Fatal errors and errors both print
		// red, and info resets the colour. The colour is reset after every message so it does not
		// carry into later output.
		final EventExecuter eventExecuter = new EventExecuter() {
			@Override
			public void execute( final EventObject event ) throws EventExecutionVetoException {
				final SendMessageEvent messageEvent = (SendMessageEvent)event;
				Ansi msg = Ansi.ansi();
				if( messageEvent instanceof SendFatalErrorEvent ) {
					msg = msg.fg( Ansi.Color.RED );
				} else if( messageEvent instanceof SendErrorEvent ) {
					msg = msg.fg( Ansi.Color.RED );
				} else if( messageEvent instanceof SendWarningEvent ) {
					msg = msg.fg( Ansi.Color.YELLOW );
				} else if( messageEvent instanceof SendSuccessEvent ) {
					msg = msg.fg( Ansi.Color.GREEN );
				} else if( messageEvent instanceof SendInfoEvent ) {
					msg = msg.reset();
				}
				// Status events and plain message events match no branch, so they print without a
				// colour being set.
				System.out.println( msg.a( messageEvent.getMessage().getMessage() ).reset() );
			}
		};

		EventController.register( eventExecuter, SendErrorEvent.class );
		EventController.register( eventExecuter, SendFatalErrorEvent.class );
		EventController.register( eventExecuter, SendWarningEvent.class );
		EventController.register( eventExecuter, SendInfoEvent.class );
		EventController.register( eventExecuter, SendSuccessEvent.class );
		EventController.register( eventExecuter, SendStatusEvent.class );
		EventController.register( eventExecuter, SendMessageEvent.class );

		// Exactly one -uml value is accepted, so the loop below runs once; no value or several
		// values print the usage and exit with 1.
		if( argsParser.isSet( "uml" ) && argsParser.getArgumentValues( "uml" ).size() == 1 ) {
			setUp();
			final ArrayList<String> files = argsParser.getArgumentValues( "uml" );
			String projectHome = argsParser.getArgumentValue( "project.home" );

			if( projectHome == null ) {
				// Without -project.home the home is found by walking up from the file's folder;
				// for /w/p/m/a.uml with /w/p/.e2ebuilder present, it is /w/p.
				projectHome = locateProjectHome( new File( files.get( 0 ) ).getAbsoluteFile() );
			}
			final UmlDocumentFactory umlDocumentFactory = new UmlDocumentFactory( new UmlDocumentCompilerSettings( new File( projectHome ) ) );
			for( final String file : files ) {
				final File specifiedFile = new File( file ).getAbsoluteFile();

				// A missing path or a directory ends the JVM with exit code 1.
				if( !specifiedFile.exists() ) {
					System.out.println( "The specified file: \"" + file + "\" does not exist." );
					System.exit( 1 );
					continue;
				} else if( specifiedFile.isDirectory() ) {
					System.out.println( "The specified file: \"" + file + "\" is a directory." );
					System.exit( 1 );
					continue;
				}

				// A model project is compiled by the task graph of its folder.
				if( specifiedFile.getName().equals( "project.json" ) ) {
					final SourceFactory sourceFactory = new SourceFactory( specifiedFile.getParentFile() );
					// With -clean, the work folder, which holds all that the project derives, goes first.
					if( argsParser.isSet( "clean" ) ) {
						try {
							FileUtilities.deleteDirectory( sourceFactory.getWorkFolder() );
						} catch( final IOException e ) {
							System.out.println( e.getMessage() );
							System.exit( 1 );
						}
					}
					// The factory's repository_uml_compile source is cast to Task and executed,
					// its messages are passed to CompileProcess.fireMessages, and any recorded
					// error gives exit code 1.
					final Task task = (Task)sourceFactory.getSource( ch.e2e.builder.compiler.build.tasks.constants.Files.repository_uml_compile );
					task.execute();
					CompileProcess.fireMessages( task, task.getErrorHandler() );
					if( task.getErrorHandler().hasErrors() ) {
						System.exit( 1 );
					}
					continue;
				}

				final UmlDocument umlDocument = umlDocumentFactory.getUmlDocument( specifiedFile );

				// With -clean, Clean_All_Task runs on its own CompileProcess before a new process
				// runs Repository_Task.
				if( argsParser.isSet( "clean" ) ) {
					final CompileProcess clean = new CompileProcess( umlDocument );
					clean.run( "Clean_All_Task" );
				}

				final CompileProcess process = new CompileProcess( umlDocument );
				process.run( "Repository_Task" );
				// A non-zero status from the process becomes the exit code of the JVM.
				if( process.getStatus() != 0 ) {
					System.exit( process.getStatus() );
				}
			}

		} else {
			System.out.println( "usage:" );
			System.out.println( "  java -jar xumlc.jar [-clean] -uml <umlFile>" );
			System.exit( 1 );
		}
	}

	/**
	 * Looks for a .e2ebuilder entry in the file's folder, then in each ancestor up to the root,
	 * and returns the first folder that has one. If no folder has one, the loop stops at a null
	 * parent and the absolute path of the current working directory is returned.
	 */
	private static String locateProjectHome( final File projectFile ) {
		File parentFile = projectFile.getParentFile();
		File builderProject = new File( parentFile, ".e2ebuilder" );

		while( !builderProject.exists() && parentFile != null ) {
			parentFile = parentFile.getParentFile();
			if( parentFile != null ) {
				builderProject = new File( parentFile, ".e2ebuilder" );
			}
		}

		if( builderProject.exists() ) {
			return parentFile.getAbsolutePath();
		} else {
			return new File( "" ).getAbsolutePath();
		}
	}

	private static void extractModules( final File tmpDir ) throws IOException {
		// The models are unpacked first, then addon.jar is read from the system class path, copied
		// into the same folder and marked for deletion on exit.
		Models.extractTmpModels( tmpDir );

		final InputStream addOn = ClassLoader.getSystemClassLoader().getResourceAsStream( "addon.jar" );
		final File tmpAddOn = new File( tmpDir, "addon.jar" );

		tmpAddOn.deleteOnExit();
		FileUtilities.copy( addOn, new FileOutputStream( tmpAddOn ) );
	}
}
