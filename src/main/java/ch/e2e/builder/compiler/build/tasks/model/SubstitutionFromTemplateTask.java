/*
 * Substitution task whose template is the bundled resource at the template base path plus the task
 * id; it keeps the default empty substitution map.
 */
package ch.e2e.builder.compiler.build.tasks.model;

import ch.e2e.builder.compiler.build.tasks.source.SourceFactory;
import ch.e2e.builder.compiler.tools.CompilerConstants;

public class SubstitutionFromTemplateTask extends SubstitutionTask {

    public SubstitutionFromTemplateTask(final SourceFactory sourceFactory, final String id) {
        super(sourceFactory, id);
    }

    @Override
    protected String getSourceId() {
        return CompilerConstants.SOURCE_TEMPLATE_RESOURCE_BASE_PATH + getId();
    }

}
