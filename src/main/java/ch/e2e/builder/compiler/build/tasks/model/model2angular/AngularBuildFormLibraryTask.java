/*
 * Builds the npm package for one form library. It finds the form model from the Angular project
 * name, then reads its form JSON to collect nested child forms. Each child form's own build
 * becomes a source, so child libraries are built before their parent.
 */
package ch.e2e.builder.compiler.build.tasks.model.model2angular;

import ch.e2e.builder.compiler.build.tasks.constants.Files;
import ch.e2e.builder.compiler.build.tasks.source.JsonDocumentSource;
import ch.e2e.builder.compiler.build.tasks.source.SourceFactory;
import ch.e2e.builder.compiler.document.json.xuml.form.XumlForm;
import ch.e2e.builder.compiler.document.json.xuml.form.XumlFormElementChild;
import ch.e2e.builder.compiler.utils.StringUtils;

import java.util.HashSet;
import java.util.Set;

public class AngularBuildFormLibraryTask extends AngularBuildLibraryTask {

	public static Boolean select(String id) {
		return id.endsWith("-form.build.npm");
	}

	public AngularBuildFormLibraryTask(SourceFactory sourceFactory, String id) {
		super(sourceFactory, id);
	}

	String getFormName() {
		// Extracts the module name from the Angular project name and resolves it to a ".form.json"
		// model name.
		return AngularHelper.getModelName(getSourceFactory(), AngularHelper.extractModuleName(getAngularProjectName()), ".form.json");
	}

	Set<String> getChildFormNames() {

		// Reads the form document each time it is called; a missing form or element list yields an
		// empty set.
		JsonDocumentSource source = (JsonDocumentSource) getSource(Files.form__FORM_form_xml(getFormName()));
		XumlForm form = source.getJsonDocument(XumlForm.class);

		Set<String> results = new HashSet<String>();
		if (form == null || form.getFormElements() == null)
			return results;

		// Only child-form elements count, and entries with a null or empty form reference are
		// skipped.
		form.getFormElements().stream().filter(xumlFormElement -> xumlFormElement instanceof XumlFormElementChild)
				.forEach(xumlFormElement -> {
					String formName = ((XumlFormElementChild) xumlFormElement).getForm();
					if (formName != null && !formName.equals("")) {
						// Keeps the text between "/" and ".form.json#". For example,
						// "forms/address.form.json#root" gives "address".
						results.add(StringUtils.substringBetween(formName, "/", ".form.json#"));
					}
				});

		return results;
	}

	@Override
	protected Set<String> getBeforeSourceSet() {

		Set<String> result = super.getBeforeSourceSet();
		// The form document must be ready before the source set is computed, because
		// getChildFormNames reads it.
		result.add(Files.form__FORM_form_xml(getFormName()));
		return result;

	}

	@Override
	protected Set<String> getSourceSet() {

		Set<String> result = super.getSourceSet();
		// Depends on the project's file list as well as the parent sources.
		result.add(Files.angular_projects__PROJECT_file_list(getAngularProjectName()));

		String projectName = getProjectName();
		// Adds the build output of each child form's project, named from this project name and the
		// child form name.
		this.getChildFormNames()
				.forEach(childFormName -> result.add(Files.angular_projects__PROJECT_build_npm(AngularHelper
						.getFormProjectName(projectName, childFormName))));
		return result;

	}

}
