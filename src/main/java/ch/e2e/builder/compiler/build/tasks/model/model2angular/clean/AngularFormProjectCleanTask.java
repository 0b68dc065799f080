package ch.e2e.builder.compiler.build.tasks.model.model2angular.clean;

import ch.e2e.builder.compiler.build.tasks.model.model2angular.AngularHelper;
import ch.e2e.builder.compiler.build.tasks.source.SourceFactory;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Implementation for the clean of the Angular Form projects.
 */
public class AngularFormProjectCleanTask extends AngularCleanWorkspaceTask {
	/**
	 * Select the build file depend of the relevant source file.
	 *
	 * @param id the relative path to the source file
	 * @return Boolean true if the id ends with the expected file name
	 */
	public static Boolean select(String id) {
		return id.endsWith("angular/form.clean");
	}

	public AngularFormProjectCleanTask(SourceFactory sourceFactory, String id) {
		super(sourceFactory, id);
	}

	@Override
	protected String getProjectNameFormat() {
		// Both name parts are wildcards, so every form project name is a candidate for removal.
		return AngularHelper.getFormProjectName("(.*)", "(.*)");
	}

	@Override
	protected Set<String> getUpToDateProjects() throws Exception {
		// Every ".form.json" under form/, at any depth, yields one project. Example:
		// "order.form.json" gives form "order". The same file name in two subfolders gives one
		// entry. Without a form folder no form project is kept.
		final Path folder = getSourceFactory().getProjectFolder().toPath().resolve("form");
		if (!Files.isDirectory(folder))
			return Collections.emptySet();
		try (Stream<Path> paths = Files.walk(folder)) {
			return
				paths.map(Path::getFileName)
						.map(Path::toString)
						.filter(fileName -> fileName.endsWith(".form.json"))
						.map(fileName -> fileName.replace(".form.json", ""))
						.map(formName -> AngularHelper.getFormProjectName(getProjectName(), formName))
						.collect(Collectors.toSet());
		}
	}
}
