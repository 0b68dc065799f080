/*
 * A UML task for the id "repository.uml.compile" that runs the compile step "Repository_Task". Its
 * inputs are those of every UmlTask, plus the Angular distribution zip when project.xml together
 * with the project folder identify an Angular app.
 */
package ch.e2e.builder.compiler.build.tasks.uml;

import ch.e2e.builder.compiler.build.tasks.constants.Files;
import ch.e2e.builder.compiler.build.tasks.model.model2angular.AngularHelper;
import ch.e2e.builder.compiler.build.tasks.source.JsonDocumentSource;
import ch.e2e.builder.compiler.build.tasks.source.SourceFactory;
import ch.e2e.builder.compiler.document.json.xuml.XumlProject;

import java.nio.file.Path;
import java.util.Set;

public class UmlRepositoryTask extends UmlTask {
	public static Boolean select(String id) {
		return id.equals("repository.uml.compile");
	}
	
	public UmlRepositoryTask(SourceFactory sourceFactory, String id) {
		super(sourceFactory, id);
	}

	@Override
	protected Set<String> getSourceSet() {
		Set<String> result = super.getSourceSet();
		
	   	/**
    	 * add repository files depending on the project type 
    	 */
		XumlProject projectDocument = ((JsonDocumentSource)(this.getSourceFactory().getSource("project.xml"))).getJsonDocument(XumlProject.class);
    	Path projectPath = this.getSourceFactory().getProjectFolder().toPath();
    	// The zip id is built from the main project name, which is derived from the name in
    	// project.xml, so renaming the project changes which zip is tracked.
    	if(AngularHelper.isAngularApp(projectPath, projectDocument)) {
    		String mainProjectName = AngularHelper.getMainProjectName(projectDocument.getName());
    		
    		result.add(Files.angular_dist__PROJECT_zip(mainProjectName));
    	}
    	
    	return result;
	}

	@Override
	protected String getUmlCompileTaskId() {
		// Step name passed to CompileProcess.run by the inherited executeTask.
		return "Repository_Task";
	}

}
