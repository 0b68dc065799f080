/*
 * Generates the form service TypeScript, in XML form, from project.xml, every form in the project
 * and every form that a library descriptor lists. getBeforeSourceSet adds the library descriptor
 * ids to the inherited set. getSourceSet then loads those same descriptors through getSource,
 * reads them as LibraryDescriptor JSON and turns each listed form into a library form id keyed by
 * library name and form name.
 */
package ch.e2e.builder.compiler.build.tasks.model.model2angular.typescript.main.services;

import ch.e2e.builder.compiler.build.tasks.XSLTTask;
import ch.e2e.builder.compiler.build.tasks.constants.Files;
import ch.e2e.builder.compiler.build.tasks.model.libraries.LibrariesHelper;
import ch.e2e.builder.compiler.build.tasks.source.JsonDocumentSource;
import ch.e2e.builder.compiler.build.tasks.source.SourceFactory;
import ch.e2e.builder.compiler.document.json.library.LibraryDescriptor;

import java.io.IOException;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class FormServiceTypescriptTask extends XSLTTask {
    public static Boolean select(String id) {
        return id.endsWith("form.service.ts.xml");
    }

    public FormServiceTypescriptTask(SourceFactory sourceFactory, String id) {
        super(sourceFactory, id);
    }

    @Override
    protected String getTransformerId() {
        return "model.angular.typescript.service.form";
    }

    @Override
    protected Set<String> getBeforeSourceSet() {
        // Extends the inherited before-sources instead of replacing them.
        Set<String> result = super.getBeforeSourceSet();
        result.addAll(LibrariesHelper.getDescriptorsSourceSet(getSourceFactory()));
        return result;
    }

    @Override
    protected Set<String> getSourceSet() {
        Set<String> result = new HashSet<>();
        result.add("project.xml");

        try {
            // Only the file name is kept, so a form in any folder, such as forms/Order.form.json,
            // maps to the form id built from Order.
            walkSourceFiles()
                    .map(path -> path.getFileName().toString())
                    .filter(path -> path.endsWith(".form.json"))
                    .forEach(path -> {
                        result.add(Files.form__FORM_form_xml(path.replace(".form.json", "")));
                    });
            LibrariesHelper.getDescriptorsSourceSet(getSourceFactory())
                    .stream()
                    .map(this::getSource)
                    .map(source -> ((JsonDocumentSource) source).getJsonDocument(LibraryDescriptor.class))
                    .forEach(descriptor -> {
                        List<String> forms = descriptor.getContent().getForms();
                        // A descriptor whose content has no form list (null) adds nothing.
                        if (forms != null) {
                            forms.forEach(form -> {
                                result.add(Files.libs_LIBRARY_forms__FORM_library_form_xml(descriptor.getName(), form));
                            });
                        }
                    });
        } catch (IOException e) {
            // Walk failures go to the error handler, and the ids gathered before the failure are
            // still returned.
            getErrorHandler().error(e);
        }
        return result;
    }

}
