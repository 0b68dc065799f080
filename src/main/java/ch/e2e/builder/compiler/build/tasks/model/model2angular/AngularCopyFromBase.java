/*
 * Copies a file of the angular workspace unchanged from its template resource, for any id under
 * "angular/"; getBaseResourceId maps the id to the template path by putting placeholders in place
 * of the name parts.
 */
package ch.e2e.builder.compiler.build.tasks.model.model2angular;

import ch.e2e.builder.compiler.build.tasks.model.CopyTask;
import ch.e2e.builder.compiler.build.tasks.source.SourceFactory;

public class AngularCopyFromBase extends CopyTask {

	public static Boolean select(String id) {
		return id.startsWith("angular/");
	}

	public AngularCopyFromBase(SourceFactory sourceFactory, String id) {
		super(sourceFactory, id);
	}

	@Override
	protected String getSourceId() {
		return AngularHelper.getBaseResourceId(getId());
	}

}
