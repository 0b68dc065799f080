/*
 * Defines an XSLT build task whose output carries the ".security.xmiTransformationModel.xml"
 * suffix and is produced by the transformer registered as "model.xmi.security.bpmn". The static
 * select check accepts any id ending in that same suffix. The task's inputs are project.xml plus
 * one ".bpmn.xml" id for each ".bpmn.json" file that walkSourceFiles finds. As a result, the
 * security model depends on every BPMN process in the project rather than on a single one.
 */
package ch.e2e.builder.compiler.build.tasks.model.model2xmi.bpmn;

import ch.e2e.builder.compiler.build.tasks.XSLTTask;
import ch.e2e.builder.compiler.build.tasks.source.SourceFactory;

import java.io.IOException;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.Set;

public class BPMNSecurityXmiTransformationModelTask extends XSLTTask {

    public static Boolean select(String id) {
        return id.endsWith(".security.xmiTransformationModel.xml");
    }

    public BPMNSecurityXmiTransformationModelTask(SourceFactory sourceFactory, String id) {
        super(sourceFactory, id);
    }

    @Override
    protected String getDestinationFileExtension() {
        return ".security.xmiTransformationModel.xml";
    }

    @Override
    protected String getTransformerId() {
        return "model.xmi.security.bpmn";
    }

    @Override
    protected Set<String> getSourceSet() {
        Set<String> sourceSet = new HashSet<>();
        sourceSet.add("project.xml");

        try {
            final Path projectPath = this.getSourceFactory().getProjectFolder().toPath();

            // Paths are made relative to the project folder and use forward slashes, so source ids
            // look the same on platforms whose separator is a backslash.
            this.walkSourceFiles().filter(path -> {
                String relativePath = projectPath.relativize(path).toString().replace(System.getProperty("file.separator"), "/");

                return relativePath.endsWith(".bpmn.json");
            }).forEach(p -> {
                String relativePath = projectPath.relativize(p).toString().replace(System.getProperty("file.separator"), "/");

                // Maps a JSON process file to its XML source id, for example
                // "bpmn/order.bpmn.json" becomes "bpmn/order.bpmn.xml".
                sourceSet.add(relativePath.replace(".json", ".xml"));
            });
        } catch (IOException e) {
            // There will be no sources added, so nothing needs to be done here.
        }

        // If walking the source files throws IOException, the returned set still contains
        // project.xml.
        return sourceSet;
    }
}
