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
 * Clean the task, if the Angular Process Task is out of date.
 */
public class AngularProcessProjectCleanTask extends AngularCleanWorkspaceTask {
	/**
	 * Select the build file depend of the relevant source file.
	 *
	 * @param id the relative path to the source file
	 * @return Boolean true if the id ends with the expected file name
	 */
	public static Boolean select(String id) {
		return id.endsWith("angular/process.clean");
	}

	public AngularProcessProjectCleanTask(SourceFactory sourceFactory, String id) {
		super(sourceFactory, id);
	}

	@Override
	protected String getProjectNameFormat() {
		// Both name parts are wildcards, so every process project name is a candidate for removal.
		return AngularHelper.getProcessProjectName("(.*)", "(.*)");
	}

	@Override
	protected Set<String> getUpToDateProjects() throws Exception {
		// Every ".bpmn.json" under bpmn/, at any depth, yields one process project. Example:
		// "claim.bpmn.json" gives "claim". Without a bpmn folder no process project is kept.
		final Path folder = getSourceFactory().getProjectFolder().toPath().resolve("bpmn");
		if (!Files.isDirectory(folder))
			return Collections.emptySet();
		try (Stream<Path> paths = Files.walk(folder)) {
			return
				paths.map(Path::getFileName)
						.map(Path::toString)
						.filter(fileName -> fileName.endsWith(".bpmn.json"))
						.map(fileName -> fileName.replace(".bpmn.json", ""))
						.map(bpmn -> AngularHelper.getProcessProjectName(getProjectName(), bpmn))
						.collect(Collectors.toSet());
		}
	}
}
