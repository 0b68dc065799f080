/*
 * Produces a class's '.class.xmiPart.xml' with the 'model.xmi.xmiPart.class' XSLT transformer.
 * Besides the '.class.xml' of the same base path, it lists further part ids as inputs. These come
 * from the mapping, execution, action script, activity, class and interface JSON files directly
 * inside the matching '.class' folder, so those parts are built as inputs of this one.
 */
package ch.e2e.builder.compiler.build.tasks.model.model2xmi.dataModel;

import ch.e2e.builder.compiler.build.tasks.XSLTTask;
import ch.e2e.builder.compiler.build.tasks.source.SourceFactory;

import java.io.File;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.Set;

public class ClassXmiPartTask extends XSLTTask {
    public static Boolean select(String id) {
        return id.endsWith(".class.xmiPart.xml");
    }

    public ClassXmiPartTask(SourceFactory sourceFactory, String id) {
        super(sourceFactory, id);
    }

    @Override
    protected String getDestinationFileExtension() {
        return ".class.xmiPart.xml";
    }

    @Override
    protected String getTransformerId() {
        return "model.xmi.xmiPart.class";
    }

    @Override
    protected Set<String> getSourceSet() {
        Set<String> result = new HashSet<>();
        result.add(getDestinationFilePathWithoutExtension() + ".class.xml");

        Path projectPath = getSourceFactory().getProjectFolder().toPath();
        File classFolder = new File(getSourceFactory().getProjectFolder(), getDestinationFilePathWithoutExtension() + ".class");
        // Without such a folder the class has only its '.class.xml' input. Subfolders are not
        // descended into.
        if (classFolder.isDirectory()) {
            for (File file : classFolder.listFiles()) {
                if (!file.isDirectory()) {
                    if (
                            file.getPath().endsWith(".mapping.json") ||
                                    file.getPath().endsWith(".execution.json") ||
                                    file.getPath().endsWith(".actionScript.json") ||
                                    file.getPath().endsWith(".activity.json") ||
                                    file.getPath().endsWith(".class.json") ||
                                    file.getPath().endsWith(".interface.json")) {
                        // For example, 'A.class/run.activity.json' under 'model' becomes
                        // 'model/A.class/run.activity.xmiPart.xml'. replace changes every '.json'
                        // occurrence in the path, not only the suffix.
                        result.add(projectPath.relativize(file.toPath()).
                                toString().replace(System.getProperty("file.separator"), "/").replace(".json", ".xmiPart.xml"));
                    }
                }
            }
        }
        return result;
    }
}
