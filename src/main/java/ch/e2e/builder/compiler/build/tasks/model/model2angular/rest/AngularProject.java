package ch.e2e.builder.compiler.build.tasks.model.model2angular.rest;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

/**
 * Request body of the Angular build service: {"workspacePath": ..., "projectName": ...}, the
 * absolute path of the Angular workspace and the name of the project in it to build.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class AngularProject {

	private String workspacePath;
	private String projectName;

	/** For the JSON binding. */
	AngularProject() {
	}

	public AngularProject(String workspacePath, String projectName) {
		this.workspacePath = workspacePath;
		this.projectName = projectName;
	}
}
