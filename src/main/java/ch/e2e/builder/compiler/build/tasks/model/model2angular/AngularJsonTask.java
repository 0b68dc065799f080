/*
 * Produces angular/angular.json.xml by an XSLT transform. Its inputs are three template parts of
 * angular.json, project.xml, and the XML form of each BPMN and form model found in the project.
 */
package ch.e2e.builder.compiler.build.tasks.model.model2angular;

import ch.e2e.builder.compiler.build.tasks.XSLTTask;
import ch.e2e.builder.compiler.build.tasks.source.SourceFactory;

import java.io.IOException;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.Set;

public class AngularJsonTask extends XSLTTask {

	public static Boolean select(String id) {
		return id.equals("angular/angular.json.xml");
	}

	public AngularJsonTask(SourceFactory sourceFactory, String id) {
		super(sourceFactory, id);
	}

	@Override
	protected String getTransformerId() {
		return "model.angular.json.angular";
	}

	@Override
	protected Set<String> getSourceSet() {
		final Set<String> result = new HashSet<>();
		result.add(AngularHelper.SOURCE_TEMPLATE_ANGULAR + "angular.base.json");
		result.add(AngularHelper.SOURCE_TEMPLATE_ANGULAR + "angular.projects.library.part.json");
		result.add(AngularHelper.SOURCE_TEMPLATE_ANGULAR + "angular.projects.application.part.json");
		result.add("project.xml");
		try {
			final Path projectPath = getSourceFactory().getProjectFolder().toPath();
			walkSourceFiles()
				.filter(path -> {
					// Separators are turned into "/" so that the test and the ids work the same on
					// every platform.
					final String relativePath = projectPath.relativize(path).toString().replace(System.getProperty("file.separator"), "/");
					return relativePath.endsWith(".bpmn.json") || relativePath.endsWith(".form.json");
				})
				.forEach(path -> {
					final String relativePath = projectPath.relativize(path).toString().replace(System.getProperty("file.separator"), "/");
					// Each ".json" is replaced by ".xml", so "bpmn/Check.bpmn.json" becomes the
					// source "bpmn/Check.bpmn.xml".
					result.add(relativePath.replace(".json", ".xml"));
				});
		}
		catch (IOException ignore) {
			// return only base set of files
		}
		return result;
	}

}
