/*
 * Runs the interface transformer for ids ending in ".interface.ts.xml", taking the matching
 * ".class.xml" data model file as its source. "project.xml" is in the before-source set because
 * getSourceSet reads the project name from it. That name locates the library's model folder, which
 * is cut from the destination path.
 */
package ch.e2e.builder.compiler.build.tasks.model.model2angular.typescript.dataModel;

import ch.e2e.builder.compiler.build.tasks.XSLTTask;
import ch.e2e.builder.compiler.build.tasks.constants.Folders;
import ch.e2e.builder.compiler.build.tasks.model.model2angular.AngularHelper;
import ch.e2e.builder.compiler.build.tasks.source.JsonDocumentSource;
import ch.e2e.builder.compiler.build.tasks.source.SourceFactory;
import ch.e2e.builder.compiler.document.json.xuml.XumlProject;

import java.util.HashSet;
import java.util.Set;

public class InterfaceTypescriptTask extends XSLTTask {

	public static Boolean select(String id) {
		return id.endsWith(".interface.ts.xml");
	}

	public InterfaceTypescriptTask(SourceFactory sourceFactory, String id) {
		super(sourceFactory, id);
	}

	@Override
	protected String getDestinationFileExtension() {
		return ".interface.ts.xml";
	}

	@Override
	protected String getTransformerId() {
		return "model.angular.typescript.interface";
	}

	@Override
	protected Set<String> getBeforeSourceSet() {
		Set<String> result = new HashSet<String>();
		result.add("project.xml");
		return result;
	}

	@Override
	protected Set<String> getSourceSet() {
		Set<String> result = new HashSet<String>();
		XumlProject projectDocument = ((JsonDocumentSource) getSourceFactory().getSource("project.xml"))
				.getJsonDocument(XumlProject.class);
		String projectName = projectDocument.getName();
		String libraryProjectName = AngularHelper.getLibraryProjectName(projectName);
		// Removes the library model folder plus "/" from the destination path; for example "<model
		// folder>/Order" gives "Order.class.xml". A destination outside that folder keeps its
		// whole path.
		result.add(getDestinationFilePathWithoutExtension().replace(Folders.angular_projects_PROJECT_src_lib_model(libraryProjectName)+"/", "")
				+ ".class.xml");
		return result;
	}

}
