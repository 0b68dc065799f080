/*
 * Generates the application routing module TypeScript, in XML form, from project.xml plus one XML
 * id for every .bpmn.json file found among the project's source files.
 */
package ch.e2e.builder.compiler.build.tasks.model.model2angular.typescript.main;

import ch.e2e.builder.compiler.build.tasks.XSLTTask;
import ch.e2e.builder.compiler.build.tasks.source.SourceFactory;

import java.io.IOException;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.Set;

public class MainRoutingModuleTypescriptTask extends XSLTTask {

    public static Boolean select(String id) {
        return id.endsWith("app.routing.module.ts.xml");
    }

    public MainRoutingModuleTypescriptTask(SourceFactory sourceFactory, String id) {
        super(sourceFactory, id);
    }

    @Override
    protected String getTransformerId() {
        return "model.angular.typescript.module.routing.app";
    }

    @Override
    protected Set<String> getSourceSet() {
        Set<String> result = new HashSet<>();
        result.add("project.xml");
        // An IOException while walking leaves the set with whatever ids were added before it.
        try {
            Path projectPath = getSourceFactory().getProjectFolder().toPath();
            walkSourceFiles()
                    .filter(path -> path.toString().endsWith(".bpmn.json"))
                    .forEach(path -> {
                        // The path is made relative to the project folder and platform separators
                        // become '/', so a Windows path bpmn\Order.bpmn.json turns into
                        // bpmn/Order.bpmn.json.
                        String relativePath = projectPath.relativize(path).toString().replace(System.getProperty("file.separator"), "/");
                        // Replacing .json gives the XML id, here bpmn/Order.bpmn.xml.
                        result.add(relativePath.replace(".json", ".xml"));
                    });
        } catch (IOException e) {

        }
        return result;
    }
}
