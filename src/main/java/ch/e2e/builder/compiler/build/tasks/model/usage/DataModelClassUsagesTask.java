/*
 * Builds the single dataModel/dataModel.classes.usages.xml by running the
 * model.usage.dataModel.classes.usages transformer over per-class usage files. getSourceSet walks
 * the project's source files and maps each .class.json path to the id of its .class.usages.xml,
 * the form ClassUsagesTask selects.
 */
package ch.e2e.builder.compiler.build.tasks.model.usage;

import ch.e2e.builder.compiler.build.tasks.XSLTTask;
import ch.e2e.builder.compiler.build.tasks.source.SourceFactory;

import java.io.File;
import java.nio.file.Path;
import java.util.Collections;
import java.util.Set;
import java.util.stream.Collectors;

public class DataModelClassUsagesTask extends XSLTTask {

    public static Boolean select(String id) {
        return id.equals("dataModel/dataModel.classes.usages.xml");
    }

    public DataModelClassUsagesTask(SourceFactory sourceFactory, String id) {
        super(sourceFactory, id);
    }

    @Override
    protected String getDestinationFileExtension() {
        return ".classes.usages.xml";
    }

    @Override
    protected String getTransformerId() {
        return "model.usage.dataModel.classes.usages";
    }

    @Override
    protected Set<String> getSourceSet() {
        try {
            Path projectPath = getSourceFactory().getProjectFolder().toPath();
            // Paths are made relative to the project folder, and separators become forward slashes
            // so ids match on every platform. For example, model\Order.class.json on Windows
            // becomes model/Order.class.usages.xml.
            return walkSourceFiles()
                    .map(projectPath::relativize)
                    .map(Path::toString)
                    .filter(filePath -> filePath.endsWith(".class.json"))
                    .map(filePath -> filePath.replace(".class.json", ".class.usages.xml"))
                    .map(filePath -> filePath.replace(File.separator, "/"))
                    .collect(Collectors.toSet());
        } catch (Exception e) {
            // Any failure while walking is reported to the error handler, and the task then gets
            // an empty source set instead of an exception.
            getErrorHandler().error(e);
            return Collections.emptySet();
        }
    }
}
