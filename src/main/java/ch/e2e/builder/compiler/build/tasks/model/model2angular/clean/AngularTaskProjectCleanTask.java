/*
 * Cleans user-task Angular project folders. It lists ids for the BPMN files in the project's bpmn
 * folder, adds them to its sources, and reads each one as BpmnDefinitions. Each user task with a
 * non-empty form reference yields a task project name to keep, and the base class deletes matching
 * task folders that are not in that set.
 */
package ch.e2e.builder.compiler.build.tasks.model.model2angular.clean;

import ch.e2e.builder.compiler.build.tasks.constants.Files;
import ch.e2e.builder.compiler.build.tasks.model.model2angular.AngularHelper;
import ch.e2e.builder.compiler.build.tasks.source.JsonDocumentSource;
import ch.e2e.builder.compiler.build.tasks.source.SourceFactory;
import ch.e2e.builder.compiler.document.json.bpmn.BpmnDefinitions;
import ch.e2e.builder.compiler.utils.StringUtils;

import java.io.IOException;
import java.nio.file.Path;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class AngularTaskProjectCleanTask extends AngularCleanWorkspaceTask {
	/**
	 * Select the build file depend of the relevant source file.
	 *
	 * @param id the relative path to the source file
	 * @return Boolean true if the id ends with the expected file name
	 */
	public static Boolean select(String id) {
		return id.endsWith("angular/task.clean");
	}

	public AngularTaskProjectCleanTask(SourceFactory sourceFactory, String id) {
		super(sourceFactory, id);
	}

	@Override
	protected Set<String> getSourceSet() {
		Set<String> result = super.getSourceSet();

		// The BPMN documents are inputs because getUpToDateProjects reads them.
		result.addAll(
				getBpmnIds()
		);

		return result;
	}

	@Override
	protected String getProjectNameFormat() {
		// The three wildcard groups stand for the project, BPMN file and user-task names, matching
		// the names built in getUpToDateProjects.
		return AngularHelper.getTaskProjectName("(.*)", "(.*)", "(.*)");
	}

	@Override
	protected Set<String> getUpToDateProjects() throws Exception {
		Set<String> result = new HashSet<>();

		getBpmnIds().forEach(
				id -> {
					BpmnDefinitions bpmnDefinitions = ((JsonDocumentSource) getSourceFactory().getSource(id)).getJsonDocument(BpmnDefinitions.class);

					// A document or a process list that is null contributes no project.
					if (bpmnDefinitions == null || bpmnDefinitions.getProcess() == null) return;

					bpmnDefinitions.getProcess().forEach(
							bpmnProcess -> {
								if (bpmnProcess.getUserTask() == null) return;

								bpmnProcess.getUserTask().forEach(
										bpmnUserTask -> {
											// A user task without a form reference, or with an
											// empty one, gets no kept project, so any folder for
											// it is cleaned.
											if (bpmnUserTask.getExtensionElements() == null
													|| bpmnUserTask.getExtensionElements().getForm() == null
													|| bpmnUserTask.getExtensionElements().getForm().getForm() == null
													|| bpmnUserTask.getExtensionElements().getForm().getForm().equals(""))
												return;

											// The project name is built from the project, BPMN file
											// and user-task names, as the build names it.
											result.add(AngularHelper.getTaskProjectName(getProjectName(),
													StringUtils.substringBetween(id, "bpmn/", ".bpmn.xml"), bpmnUserTask.getName()));
										}
								);
							}
					);
				}
		);

		return result;
	}

	/**
	 * Ids are built from file names only, so BPMN files with the same name in different subfolders
	 * give one id. For example, claim.bpmn.json gives process name claim.
	 */
	private Set<String> getBpmnIds() {
		try {
			try (Stream<Path> paths = java.nio.file.Files.walk(getSourceFactory().getProjectFolder().toPath().resolve("bpmn"))) {
				return paths.map(Path::getFileName)
					.map(Path::toString)
					.filter(fileName -> fileName.endsWith(".bpmn.json"))
					.map(bpmn -> Files.bpmn__PROCESS_bpmn_xml(bpmn.replace(".bpmn.json", "")))
					.collect(Collectors.toSet());
			}
		} catch (IOException e) {
			// A missing bpmn folder makes Files.walk throw, so no BPMN source is added and no task
			// project is kept.
			return Collections.emptySet();
		}
	}
}
