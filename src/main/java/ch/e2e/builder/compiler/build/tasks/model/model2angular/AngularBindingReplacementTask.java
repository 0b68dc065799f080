/*
 * Turns a generated "form.component.html" from its ".html.xml" source by replacing marker words
 * with Angular binding characters. The destination extension and source suffix together tie each
 * HTML file to its XML sibling. SubstitutionTask applies the map along with the begin and end
 * tokens.
 */
package ch.e2e.builder.compiler.build.tasks.model.model2angular;

import ch.e2e.builder.compiler.build.tasks.model.SubstitutionTask;
import ch.e2e.builder.compiler.build.tasks.source.SourceFactory;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class AngularBindingReplacementTask extends SubstitutionTask {

	/**
	 * Whether this task produces the given id
	 */
	public static Boolean select(String id) {
		return (id.endsWith("form.component.html"));
	}

	public AngularBindingReplacementTask(SourceFactory sourceFactory, String id) {
		super(sourceFactory, id);
	}

	@Override
	protected Set<String> getSourceSet() {
		Set<String> result = new HashSet<String>();
		result.add(getSourceId());
		return result;
	}

	@Override
	protected String getSourceId() {
		// For the destination "x/form.component.html", the source is "x/form.component.html.xml".
		return getDestinationFilePathWithoutExtension() + ".html.xml";
	}

	@Override
	protected String getDestinationFileExtension() {
		return ".html";
	}

	@Override
	protected Map<String, String> getSubstitutions() {

		Map<String, String> substitutions = new HashMap<String, String>();

		// These markers stand for the Angular property-binding brackets, the event-binding
		// parentheses and the structural-directive asterisk.
		substitutions.put("bone_way", "[");
		substitutions.put("eone_way", "]");
		substitutions.put("bevent", "(");
		substitutions.put("eevent", ")");
		substitutions.put("bsdir", "*");

		return substitutions;
	}

	@Override
	protected String getBeginToken() {
		// Markers in the source text are delimited by "_-" before the name and "-_" after it.
		return "_-";
	}

	@Override
	protected String getEndToken() {
		return "-_";
	}
}
