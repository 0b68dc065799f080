/*
 * Removes stale Angular project folders under the work folder's angular directory. A subclass
 * supplies a regex for its kind of project name and the set of names still needed. executeTask
 * deletes each folder under dist or projects whose name matches the regex but is not in that set,
 * and the same set is reported as the task's destination files. project.xml is added to the
 * sources so the project name can be read.
 */
package ch.e2e.builder.compiler.build.tasks.model.model2angular.clean;

import ch.e2e.builder.compiler.build.BuildException;
import ch.e2e.builder.compiler.build.tasks.MultipleOutputsCacheAbleTask;
import ch.e2e.builder.compiler.build.tasks.source.JsonDocumentSource;
import ch.e2e.builder.compiler.build.tasks.source.SourceFactory;
import ch.e2e.builder.compiler.document.json.xuml.XumlProject;
import ch.e2e.io.FileUtilities;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.Set;
import java.util.stream.Stream;

public abstract class AngularCleanWorkspaceTask extends MultipleOutputsCacheAbleTask {

	public AngularCleanWorkspaceTask(SourceFactory sourceFactory, String id) {
		super(sourceFactory, id);
	}

	@Override
	protected String getDestinationFileExtension() {

		return ".clean";
	}

	@Override
	protected Set<String> getSourceSet() {
		Set<String> result = super.getSourceSet();
		result.add("project.xml");
		return result;
	}

	protected String getProjectName() {
		XumlProject projectDocument = ((JsonDocumentSource) getSourceFactory().getSource("project.xml")).getJsonDocument(XumlProject.class);

		return projectDocument.getName();
	}

	/**
	 * Return the regex format for the expected Angular project names.
	 *
	 * @return the project-name format
	 */
	protected abstract String getProjectNameFormat();

	/**
	 * If the actual angular project is not needed, it should be removed.
	 *
	 * @return the set of the Angular projects need to compile the application
	 */
	protected abstract Set<String> getUpToDateProjects() throws Exception;

	@Override
	protected void executeTask(int dependencyLevel) throws BuildException {
		String angularProjectNameFormat = getProjectNameFormat();

		try {
			Set<String> upToDateAngularProjects = getUpToDateProjects();

			Path angularFolderPath = getSourceFactory().getWorkFolder().toPath().resolve("angular");

			// Without an angular folder there is nothing to clean.
			if (Files.exists(angularFolderPath) && Files.isDirectory(angularFolderPath)) {

				// Depth 2 reaches angular/dist/<name> and angular/projects/<name>, and the filter
				// keeps only those two subtrees.
				try (Stream<Path> paths = Files.walk(angularFolderPath, 2)) {
					paths.filter(
							path -> path.startsWith(angularFolderPath.resolve("dist")) || path.startsWith(angularFolderPath.resolve("projects"))
					).filter(
							path -> {
								String fileName = path.getFileName().toString();


								// The whole file name must match the format. A matching name
								// missing from the up-to-date set is deleted, e.g. a leftover
								// folder for a removed form.
								return fileName.matches(angularProjectNameFormat)
										&& !upToDateAngularProjects.contains(fileName);
							}
					).map(Path::toFile).forEach(
							file -> {
								try {
									FileUtilities.deleteDirectory(file);
								} catch (Exception e) {
									// A failed delete is reported, and the stream goes on to the
									// remaining folders.
									getErrorHandler().error(e);
								}
							}
					);
				}
			}
		} catch (Exception e) {
			// Failures, including those from getUpToDateProjects, are reported to the error
			// handler rather than thrown as BuildException.
			getErrorHandler().error(e);
		}
	}

	@Override
	protected Set<String> getDestinationFiles() {
		try {
			// On failure the error is reported and an empty set is returned.
			return getUpToDateProjects();
		} catch (Exception e) {
			getErrorHandler().error(e);
		}

		return Collections.emptySet();
	}
}
