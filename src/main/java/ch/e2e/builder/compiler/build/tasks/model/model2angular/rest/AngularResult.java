package ch.e2e.builder.compiler.build.tasks.model.model2angular.rest;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

/**
 * Body of the Angular build service's answer when the build succeeded (status 200):
 * {"output": ...}, the build's console output.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class AngularResult {

	private String output;

	/** For the JSON binding. */
	AngularResult() {
	}

	public String getOutput() {
		return output;
	}
}
