/*
 * Produces a process's _Overview.form.json by filling one shared template resource with the
 * process name. The destination file name without its extension is the process name. The template
 * id is always built from the literal "Process", so every process reads the same source.
 */
package ch.e2e.builder.compiler.build.tasks.model.json.form;

import ch.e2e.builder.compiler.build.tasks.constants.Files;
import ch.e2e.builder.compiler.build.tasks.model.SubstitutionTask;
import ch.e2e.builder.compiler.build.tasks.source.SourceFactory;
import ch.e2e.builder.compiler.tools.CompilerConstants;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class ProcessOverviewFormJsonTask extends SubstitutionTask {
	public static Boolean select(String id) {
		return id.endsWith("_Overview.form.json");
	}
	public ProcessOverviewFormJsonTask(SourceFactory sourceFactory, String id) {
		super(sourceFactory, id);
	}
	@Override
	protected String getDestinationFileExtension() {
		return "_Overview.form.json";
	}
	private String getProcessName() {
		return getDestinationFileNameWithoutExtension();
	}

	@Override
	protected String getSourceId() {
		return CompilerConstants.SOURCE_TEMPLATE_RESOURCE_BASE_PATH+Files.form__PROCESS_Overview_form_json("Process");
	}

	@Override
	protected Set<String> getSourceSet() {
		Set<String> set = new HashSet<String>();
		set.add(getSourceId());
		return set;
	}

	@Override
	protected Map<String, String> getSubstitutions() {
		Map<String, String> substitutions = new HashMap<>();
		// The template's "placeholder.process.name" is its only substitution; for the destination
		// Order_Overview.form.json it becomes "Order".
		substitutions.put("placeholder.process.name", getProcessName());

		return substitutions;
	}
}
