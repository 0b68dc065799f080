/*
 * Produces '.execution.xmiPart.xml' with the 'model.xmi.xmiPart.execution' XSLT transformer,
 * selected by id suffix. Its only input is the '.execution.wr.xml' file sharing the destination's
 * base path. That file uses the '.wr.xml' suffix that the reference-resolving tasks in this
 * package write.
 */
package ch.e2e.builder.compiler.build.tasks.model.model2xmi.dataModel;

import ch.e2e.builder.compiler.build.tasks.XSLTTask;
import ch.e2e.builder.compiler.build.tasks.source.SourceFactory;

import java.util.HashSet;
import java.util.Set;

public class ExecutionXmiPartTask extends XSLTTask {
    public static Boolean select(String id) {
        return id.endsWith(".execution.xmiPart.xml");
    }

    public ExecutionXmiPartTask(SourceFactory sourceFactory, String id) {
        super(sourceFactory, id);
    }

    @Override
    protected String getDestinationFileExtension() {
        return ".execution.xmiPart.xml";
    }

    @Override
    protected String getTransformerId() {
        return "model.xmi.xmiPart.execution";
    }

    @Override
    protected Set<String> getSourceSet() {
        Set<String> result = new HashSet<>();
        result.add(getDestinationFilePathWithoutExtension() + ".execution.wr.xml");
        return result;
    }
}
