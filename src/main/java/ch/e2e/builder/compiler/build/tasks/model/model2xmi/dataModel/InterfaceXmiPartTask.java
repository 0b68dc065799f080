/*
 * Produces an interface's '.interface.xmiPart.xml' with the 'model.xmi.xmiPart.interface' XSLT
 * transformer. Its inputs are the '.interface.xml' of the same base path plus the parts of
 * interface and class JSON files found in the matching '.interface' folder. Those parts are
 * therefore built as inputs of this one.
 */
package ch.e2e.builder.compiler.build.tasks.model.model2xmi.dataModel;

import ch.e2e.builder.compiler.build.tasks.XSLTTask;
import ch.e2e.builder.compiler.build.tasks.source.SourceFactory;

import java.io.File;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.Set;

public class InterfaceXmiPartTask extends XSLTTask {
    public static Boolean select(String id) {
        return id.endsWith(".interface.xmiPart.xml");
    }

    public InterfaceXmiPartTask(SourceFactory sourceFactory, String id) {
        super(sourceFactory, id);
    }

    @Override
    protected String getDestinationFileExtension() {
        return ".interface.xmiPart.xml";
    }

    @Override
    protected String getTransformerId() {
        return "model.xmi.xmiPart.interface";
    }

    @Override
    protected Set<String> getSourceSet() {
        Set<String> result = new HashSet<>();
        result.add(getDestinationFilePathWithoutExtension() + ".interface.xml");
        Path projectPath = getSourceFactory().getProjectFolder().toPath();
        File interfaceFolder = new File(getSourceFactory().getProjectFolder(), getDestinationFilePathWithoutExtension() + ".interface");
        // Only direct children of the folder are scanned. A missing folder leaves just the
        // '.interface.xml' input.
        if (interfaceFolder.isDirectory()) {
            for (File file : interfaceFolder.listFiles()) {
                if (!file.isDirectory() && (file.getPath().endsWith(".interface.json") || file.getPath().endsWith(".class.json"))) {
                    // The part id is the path relative to the project folder, with separators
                    // turned into '/' and '.json' into '.xmiPart.xml'. For example,
                    // 'm/I.interface/C.class.json' becomes 'm/I.interface/C.class.xmiPart.xml'.
                    result.add(projectPath.relativize(file.toPath()).
                            toString().replace(System.getProperty("file.separator"), "/").replace(".json", ".xmiPart.xml"));
                }
            }
        }
        return result;
    }
}
