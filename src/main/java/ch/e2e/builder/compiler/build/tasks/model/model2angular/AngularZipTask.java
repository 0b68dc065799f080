/*
 * Base for the Angular zip tasks. It adds project.xml as a before-source and reads the project
 * name from it, so subclasses can name the project they zip.
 */
package ch.e2e.builder.compiler.build.tasks.model.model2angular;

import ch.e2e.builder.compiler.build.tasks.model.ZipTask;
import ch.e2e.builder.compiler.build.tasks.source.JsonDocumentSource;
import ch.e2e.builder.compiler.build.tasks.source.SourceFactory;
import ch.e2e.builder.compiler.document.json.xuml.XumlProject;

import java.util.HashSet;
import java.util.Set;

public abstract class AngularZipTask extends ZipTask {
	public AngularZipTask(SourceFactory sourceFactory, String id) {
		super(sourceFactory, id);
	}

	@Override
	protected Set<String> getBeforeSourceSet() {
		Set<String> result = new HashSet<>();
		result.add("project.xml");
		return result;
	}

	protected String getProjectName() {
		// The project.xml source is cast to JsonDocumentSource and parsed as XumlProject, and only
		// its name is used.
		XumlProject projectDocument = ((JsonDocumentSource) getSourceFactory().getSource("project.xml")).getJsonDocument(XumlProject.class);

		return projectDocument.getName();
	}
}
