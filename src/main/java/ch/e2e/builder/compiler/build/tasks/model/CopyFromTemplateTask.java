/*
 * Copies a bundled template resource to the destination, reading it from the template base path
 * followed directly by the task id. select accepts only ids equal to the library file path of one
 * of the compiler libraries.
 */
package ch.e2e.builder.compiler.build.tasks.model;

import ch.e2e.builder.compiler.build.tasks.constants.Files;
import ch.e2e.builder.compiler.build.tasks.model.libraries.LibrariesHelper;
import ch.e2e.builder.compiler.build.tasks.source.SourceFactory;
import ch.e2e.builder.compiler.tools.CompilerConstants;

public class CopyFromTemplateTask extends CopyTask {

    public static Boolean select(final String id) {
        // A linear scan over the library names; an id matching none of them gives false.
        for (final String name : LibrariesHelper.getCompilerLibrariesNameSet()) {
            if (Files.libs_LIBRARY_library_xlib(name).equals(id)) {
                return true;
            }
        }
        return false;
    }

    public CopyFromTemplateTask(final SourceFactory sourceFactory, final String id) {
        super(sourceFactory, id);
    }

    @Override
    protected String getSourceId() {
        return CompilerConstants.SOURCE_TEMPLATE_RESOURCE_BASE_PATH + getId();
    }
}
