/*
 * Builds one Angular project by posting an AngularProject, with the workspace's absolute path and
 * the project name, to the "angular/build" action of a Node.js service. The project name is the
 * destination file name without its ".build.npm" extension, and the built files are read back from
 * that project's dist folder. Library descriptors from the project's libs folder are
 * prerequisites, and those that declare an Angular package make their ".install.npm" file a source
 * to check. Failed responses and failed calls are passed to the error handler.
 */
package ch.e2e.builder.compiler.build.tasks.model.model2angular;

import ch.e2e.builder.compiler.build.BuildException;
import ch.e2e.builder.compiler.build.tasks.NodeJsTask;
import ch.e2e.builder.compiler.build.tasks.constants.Folders;
import ch.e2e.builder.compiler.build.tasks.model.model2angular.rest.AngularException;
import ch.e2e.builder.compiler.build.tasks.model.model2angular.rest.AngularProject;
import ch.e2e.builder.compiler.build.tasks.model.model2angular.rest.AngularResult;
import ch.e2e.builder.compiler.build.tasks.source.JsonDocumentSource;
import ch.e2e.builder.compiler.build.tasks.source.SourceFactory;
import ch.e2e.builder.compiler.document.json.library.LibraryContent;
import ch.e2e.builder.compiler.document.json.library.LibraryContentAngular;
import ch.e2e.builder.compiler.document.json.library.LibraryDescriptor;
import ch.e2e.builder.compiler.error.DefaultCompilerError;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.ws.rs.client.Entity;
import javax.ws.rs.core.Response;

public abstract class AngularBuildTask extends NodeJsTask {

	public AngularBuildTask(SourceFactory sourceFactory, String id) {
		super(sourceFactory, id);
	}

	@Override
	protected Set<String> getDestinationFiles() {
		// Collects each regular file under the dist folder as a path relative to the work folder,
		// written with platform separators. A missing or unreadable folder is reported, and the
		// set gathered up to that point is returned.
		final Set<String> result = new HashSet<>();
		final String distFolder = Folders.angular_dist_PROJECT(getAngularProjectName());
		try {
			try (Stream<Path> paths = Files.walk(getSourceFactory().getWorkFolder().toPath().resolve(distFolder))) {
				paths.filter(path -> !Files.isDirectory(path))
					.forEach(path -> result.add(getSourceFactory().getWorkFolder().toPath().relativize(path).toString()));
			}
		}
		catch (IOException e) {
			getErrorHandler().error(e);
		}
		return result;
	}

	@Override
	protected String getDestinationFileExtension() {
		return ".build.npm";
	}

	protected String getAngularProjectName() {
		return getDestinationFileNameWithoutExtension();
	}

	@Override
	protected Set<String> getBeforeSourceSet() {
		// Adds to the parent's set, so every library descriptor is handled before this build.
		final Set<String> result = super.getBeforeSourceSet();
		result.addAll(getLibraryDescriptors());
		return result;
	}

	@Override
	protected Set<String> getSourcesToCheck() {
		final Set<String> result = new HashSet<>();
		// Keeps only descriptors whose JSON has content.angular.package; a null at any step drops
		// the descriptor. Each kept id becomes "angular/<its parent folder name>.install.npm".
		getLibraryDescriptors().stream()
			.filter(id -> Optional //
				.ofNullable(((JsonDocumentSource) getSourceFactory().getSource(id)).getJsonDocument(LibraryDescriptor.class)) //
				.map(LibraryDescriptor::getContent) //
				.map(LibraryContent::getAngular) //
				.map(LibraryContentAngular::getPackage) //
				.isPresent())
			.map(file -> "angular/" + Paths.get(file).getParent().getFileName().toString() + ".install.npm")
			.forEach(result::add);
		result.add("angular/package.json");
		return result;
	}

	private Set<String> getLibraryDescriptors() {
		try {
			// Only the direct children of libs are listed. For "forms.library.json" the suffix is
			// cut, leaving "forms", before the descriptor id is built. Any exception, such as a
			// missing libs folder, gives an empty set.
			Path libs = getSourceFactory().getProjectFolder().toPath().resolve("libs/");
			try (Stream<Path> paths = Files.list(libs)) {
				return paths.map(path -> path.getFileName().toString())
					.filter(filename -> filename.endsWith(".library.json")).map(
						filename -> ch.e2e.builder.compiler.build.tasks.constants.Files.libs_LIBRARY__library_descriptor_xml(filename.substring(0, filename.length() - ".library.json".length())))
					.collect(Collectors.toSet());
			}
		} catch (Exception ignore) {
			return Collections.emptySet();
		}
	}

	@Override
	protected String getActionPath() {
		return "angular/build";
	}

	@Override
	protected Entity<?> getEntity() {
		String workspacePath = getSourceFactory().getWorkFolder().toPath().resolve("angular").toAbsolutePath().toString();
		return Entity.json(new AngularProject(workspacePath, getAngularProjectName()));
	}

	@Override
	protected void handleResponse(Response response) {
		// Only status 200 counts as success; the output of its AngularResult is logged.
		if (response.getStatus() == Response.Status.OK.getStatusCode()) {
			AngularResult angularResult = response.readEntity(AngularResult.class);
			log(angularResult.getOutput());
		}
		else {
			// Any other status is read as an AngularException, whose message is logged and then
			// reported as a BuildException.
			AngularException angularException = response.readEntity(AngularException.class);
			logError(angularException.getMessage());
			getErrorHandler().error(new BuildException(angularException.getMessage()));
		}
	}

	@Override
	protected void handleError(Exception e) {
		// Reported as ANGBUILD001 with the project name as parameter "0"; e itself is not passed
		// on.
		final HashMap<String, String> parameters = new HashMap<>();
		parameters.put("0", getAngularProjectName());
		getErrorHandler().error(new DefaultCompilerError("ANGBUILD001", parameters));
	}

}
