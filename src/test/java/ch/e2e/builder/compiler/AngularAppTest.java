/*
 * Each test copies a sample project into a new temporary folder and builds a SourceFactory on it.
 * It then runs one task by its source id and checks the task's error handler and the files the
 * task left behind. The helpers resolve paths under work/angular and parse JSON with javax.json.
 * The cases are: the workspace of five projects; a project named "pro"; the clean of task
 * projects; a form without elements when no build service answers; and a project whose only form
 * file lies inside work.
 */
package ch.e2e.builder.compiler;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ch.e2e.builder.compiler.build.tasks.Task;
import ch.e2e.builder.compiler.build.tasks.source.SourceFactory;

import java.io.StringReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Collectors;

import javax.json.Json;
import javax.json.JsonObject;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The Angular workspace of a model project (without npm): the file-list tasks of the app's projects
 * write it under work/angular.
 */
class AngularAppTest {

	/**
	 * angular.json must list these five plus Shop-library, which is not run here directly.
	 */
	private static final String[] PROJECTS = { "Shop-main", "Shop-Customer-form", "Shop-Delivery_address-form", "Shop-Order-process",
		"Shop-Order-Enter_customer-task" };

	/**
	 * JUnit gives each test its own empty folder, so no test sees files from another.
	 */
	@TempDir
	Path project;

	/**
	 * The cast fails when the id names a source that is not a Task.
	 */
	private Task execute( final SourceFactory sources, final String id ) {
		final Task task = (Task)sources.getSource( id );
		task.execute();
		return task;
	}

	private String read( final String path ) throws Exception {
		return Files.readString( project.resolve( "work/angular/" + path ) );
	}

	private JsonObject json( final String path ) throws Exception {
		return Json.createReader( new StringReader( read( path ) ) ).readObject();
	}

	@Test
	void writesTheWorkspaceOfFormsProcessAndTask() throws Exception {
		CommandLineRunner.copy( "app", project );
		final SourceFactory sources = new SourceFactory( project.toFile() );
		for( final String name : PROJECTS ) {
			// Each id is one project's file list. Checking errors per project lets a failure name
			// the project.
			final Task task = execute( sources, "angular/projects/" + name + ".file.list" );
			assertFalse( task.getErrorHandler().hasErrors(), name );
		}

		final JsonObject projects = json( "angular.json" ).getJsonObject( "projects" );
		final Set<String> names = new TreeSet<>( Set.of( PROJECTS ) );
		names.add( "Shop-library" );
		assertEquals( names, projects.keySet() );
		// The main app builds into dist/<name> under the workspace root.
		assertEquals( "dist/Shop-main", projects.getJsonObject( "Shop-main" ).getJsonObject( "architect" ).getJsonObject( "build" )
			.getJsonObject( "options" ).getJsonObject( "outputPath" ).getString( "base" ) );
		for( final String name : PROJECTS ) {
			if( !name.endsWith( "-main" ) ) {
				// Library projects point two folders up to the same dist, and tsconfig maps each
				// name there so other projects import it by package name.
				assertEquals( "../../dist/" + name, json( "projects/" + name + "/ng-package.json" ).getString( "dest" ) );
				assertEquals( "./dist/" + name, json( "tsconfig.json" ).getJsonObject( "compilerOptions" ).getJsonObject( "paths" )
					.getJsonArray( name ).getString( 0 ) );
			}
		}
		final JsonObject packageJson = json( "package.json" );
		assertEquals( "shop", packageJson.getString( "name" ) );
		// Both versions are compared exactly, so any change to the written dependency versions
		// fails here.
		assertEquals( "18.2.14", packageJson.getJsonObject( "dependencies" ).getString( "@angular/core" ) );
		assertEquals( "18.2.21", packageJson.getJsonObject( "devDependencies" ).getString( "@angular/cli" ) );

		// The app loads the process module lazily by package name, and the process loads its task
		// module the same way.
		final String appRoutes = read( "projects/Shop-main/src/app/app.routing.module.ts" );
		assertTrue( appRoutes.contains( "path: 'Order', canActivate: [securityGuard], data: { process: 'Order process' }" ), appRoutes );
		assertTrue( appRoutes.contains( "import('Shop-Order-process').then(m => m.ProcessModule)" ), appRoutes );
		final String processRoutes = read( "projects/Shop-Order-process/src/lib/process.routing.module.ts" );
		assertTrue( processRoutes.contains( "{ path: 'Enter_customer', name: 'Enter customer' }" ), processRoutes );
		assertTrue( processRoutes.contains( "import('Shop-Order-Enter_customer-task').then(m => m.TaskModule)" ), processRoutes );
		assertTrue( read( "projects/Shop-Order-Enter_customer-task/src/lib/task.component.ts" )
			.contains( "import { FormComponent } from 'Shop-Customer-form';" ) );

		// The child form is imported under the alias Child1 and placed by its selector, bound to
		// the data key 'address'.
		final String form = read( "projects/Shop-Customer-form/src/lib/form.component.ts" );
		assertTrue( form.contains( "import { FormComponent as Child1 } from 'Shop-Delivery_address-form';" ), form );
		assertTrue( form.contains( "selector: 'lib-customer-form'" ), form );
		final String html = read( "projects/Shop-Customer-form/src/lib/form.component.html" );
		assertTrue( html.contains( "<input type=\"email\" [(ngModel)]=\"data['email']\">" ), html );
		assertTrue( html.contains( "<lib-delivery_address-form [data]=\"data['address']\"></lib-delivery_address-form>" ), html );
		// Field labels go to the main app's English file, keyed by form and then by field.
		assertEquals( "Delivery address", json( "projects/Shop-main/src/assets/i18n/en.json" ).getJsonObject( "Customer" ).getString( "address" ) );
	}

	@Test
	void aProjectNamedLikeTheStartOfAFolderFindsItsTemplates() throws Exception {
		CommandLineRunner.copy( "app", project );
		// Replaces the copied project.json, so the project is named "pro" and always generates the
		// application.
		Files.writeString( project.resolve( "project.json" ), "{\"name\": \"pro\", \"version\": \"1.0.0\", \"application\": {\"generateApplication\": \"always\"}}" );

		final Task task = execute( new SourceFactory( project.toFile() ), "angular/projects/pro-main.file.list" );

		assertFalse( task.getErrorHandler().hasErrors() );
		assertTrue( read( "projects/pro-main/src/app/app.component.html" ).length() > 0 );
	}

	@Test
	void keepsTheTaskProjectsOfAProcessNamedOtherThanItsFile() throws Exception {
		CommandLineRunner.copy( "app", project );
		final Path projects = project.resolve( "work/angular/projects" );
		// One folder matches the Order process's Enter_customer task seen in the first test; the
		// clean must delete the other.
		Files.createDirectories( projects.resolve( "Shop-Order-Enter_customer-task" ) );
		Files.createDirectories( projects.resolve( "Shop-Order-Gone-task" ) );

		final Task task = execute( new SourceFactory( project.toFile() ), "angular/task.clean" );

		assertFalse( task.getErrorHandler().hasErrors() );
		assertTrue( Files.isDirectory( projects.resolve( "Shop-Order-Enter_customer-task" ) ) );
		assertFalse( Files.exists( projects.resolve( "Shop-Order-Gone-task" ) ) );
	}

	@Test
	void buildsAFormWithoutElementsInAProjectWithoutProcesses() throws Exception {
		CommandLineRunner.copy( "app-empty-form", project );
		// No build service listens there: the builds fail to connect, after their sources resolved.
		System.setProperty( "AngularBuildTask.xuml.angular.compiler.service.url", "http://127.0.0.1:1/" );
		// The finally clears the property, so later tests use the configured service URL again.
		try {
			final Task task = execute( new SourceFactory( project.toFile() ), "angular/projects/Shop-main.build.npm" );

			// Each error is reduced to its code and parameters, so "ANGBUILD001
			// {0=Shop-Note-form}" is the failed build of that form.
			final Set<String> errors = task.getErrorHandler().getErrors().stream().map( error -> error.getTypeCode() + " " + error.getTypeParameter() )
				.collect( Collectors.toSet() );
			assertTrue( errors.contains( "ANGBUILD001 {0=Shop-Note-form}" ), errors.toString() );
			// No FTASK error and no mention of bpmn shows the sources of the form and of the
			// process-less project resolved.
			assertTrue( errors.stream().noneMatch( error -> error.startsWith( "FTASK" ) || error.contains( "bpmn" ) ), errors.toString() );
			assertTrue( read( "projects/Shop-Note-form/src/lib/form.component.html" ).contains( "<div class=\"form\"></div>" ) );
		} finally {
			System.clearProperty( "AngularBuildTask.xuml.angular.compiler.service.url" );
		}
	}

	@Test
	void looksForFormsOutsideTheWorkFolderOnly() throws Exception {
		CommandLineRunner.copy( "project", project );
		// With "ifforms" and the only form file under work/form, Model2XmiTask must leave no
		// work/angular folder at all.
		Files.writeString( project.resolve( "project.json" ), "{\"name\": \"Shop\", \"application\": {\"generateApplication\": \"ifforms\"}}" );
		Files.createDirectories( project.resolve( "work/form" ) );
		Files.writeString( project.resolve( "work/form/Shop_Overview.form.json" ), "{\"name\": \"Shop_Overview\"}" );

		final Task task = execute( new SourceFactory( project.toFile() ), "Model2XmiTask" );

		assertFalse( task.getErrorHandler().hasErrors() );
		assertFalse( Files.exists( project.resolve( "work/angular" ) ) );
	}
}
