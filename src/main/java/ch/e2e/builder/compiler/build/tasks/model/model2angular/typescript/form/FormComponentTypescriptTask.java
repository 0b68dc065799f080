/*
 * Runs the form component transformer for ids ending in "form.component.ts.xml", with
 * "project.xml" and the form's XML model as sources.
 */
package ch.e2e.builder.compiler.build.tasks.model.model2angular.typescript.form;

import ch.e2e.builder.compiler.build.tasks.XSLTTask;
import ch.e2e.builder.compiler.build.tasks.constants.Files;
import ch.e2e.builder.compiler.build.tasks.model.model2angular.AngularHelper;
import ch.e2e.builder.compiler.build.tasks.source.SourceFactory;

import java.util.HashSet;
import java.util.Set;

public class FormComponentTypescriptTask extends XSLTTask {

	public static Boolean select(String id) {
		return id.endsWith("form.component.ts.xml");
	}

	public FormComponentTypescriptTask(SourceFactory sourceFactory, String id) {
		super(sourceFactory, id);
	}

	@Override
	protected String getTransformerId() {
		return "model.angular.typescript.component.form";
	}

	@Override
	protected Set<String> getSourceSet() {
		Set<String> result = new HashSet<String>();
		result.add("project.xml");
		// The form is found from the id: the Angular project name is extracted, then its module
		// part, which is looked up as a model with the ".form.json" suffix.
		result.add(Files.form__FORM_form_xml(AngularHelper.getModelName(getSourceFactory(),
				AngularHelper.extractModuleName(AngularHelper.extractAngularProjectName(getId())), ".form.json")));
		return result;
	}

}
