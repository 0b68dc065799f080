/*
 * Writes the .e2ebuilder file from a template and substitutes the project name read from
 * project.xml for placeholder.name.
 */
package ch.e2e.builder.compiler.build.tasks.model.model2xmi;

import ch.e2e.builder.compiler.build.tasks.model.SubstitutionFromTemplateTask;
import ch.e2e.builder.compiler.build.tasks.source.JsonDocumentSource;
import ch.e2e.builder.compiler.build.tasks.source.SourceFactory;
import ch.e2e.builder.compiler.document.json.xuml.XumlProject;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class E2EBuilderFileTask extends SubstitutionFromTemplateTask {
    public static Boolean select(String id) {
        return id.equals(E2EBUILDERFILETASK_ID);
    }

    /**
     * The only id that select accepts, and the id that every instance takes.
     */
    public static String E2EBUILDERFILETASK_ID = ".e2ebuilder";


    public E2EBuilderFileTask(SourceFactory sourceFactory, String id) {
        // The id argument is ignored, and the fixed id is passed to the superclass instead.
        super(sourceFactory, E2EBUILDERFILETASK_ID);
    }

    @Override
    protected Set<String> getSourceSet() {
        Set<String> set =new HashSet<>();
        // The template source id plus project.xml, which getSubstitutions reads.
        set.add(getSourceId());
        set.add("project.xml");
        return set;
    }

    @Override
    protected Map<String, String> getSubstitutions() {
        Map<String, String> substitutions = new HashMap<>();
        JsonDocumentSource source= (JsonDocumentSource) getSource("project.xml");
        XumlProject projectDocument = source.getJsonDocument(XumlProject.class);
        // With a project named Shop, the substitution maps placeholder.name to Shop.
        substitutions.put("placeholder.name",projectDocument.getName());
        return substitutions;
    }
}
