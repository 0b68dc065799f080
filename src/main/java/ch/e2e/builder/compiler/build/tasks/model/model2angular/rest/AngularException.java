package ch.e2e.builder.compiler.build.tasks.model.model2angular.rest;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

/**
 * Body of the Angular build service's answer when the build failed (any status but 200):
 * {"message": ...}, what went wrong.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class AngularException {

	private String message;

	/** For the JSON binding. */
	AngularException() {
	}

	public String getMessage() {
		return message;
	}
}
