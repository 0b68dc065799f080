/*
 * Produces an activity's '.activity.xmiPart.xml' by running the 'model.xmi.xmiPart.activity' XSLT
 * transformer. Its input is the '.activity.wr.xml' file of the same base path, which is the
 * reference-resolved output of ActivityWithReferencesTask. Activity parts are therefore built from
 * resolved call operations, not from the raw activity.
 */
package ch.e2e.builder.compiler.build.tasks.model.model2xmi.dataModel;

import ch.e2e.builder.compiler.build.tasks.XSLTTask;
import ch.e2e.builder.compiler.build.tasks.source.SourceFactory;

import java.util.HashSet;
import java.util.Set;

public class ActivityXmiPartTask extends XSLTTask {
    public static Boolean select(String id) {
        return id.endsWith(".activity.xmiPart.xml");
    }

    public ActivityXmiPartTask(SourceFactory sourceFactory, String id) {
        super(sourceFactory, id);
    }

    @Override
    protected String getDestinationFileExtension() {
        return ".activity.xmiPart.xml";
    }

    @Override
    protected String getTransformerId() {
        return "model.xmi.xmiPart.activity";
    }

    @Override
    protected Set<String> getSourceSet() {
        Set<String> result = new HashSet<>();
        result.add(getDestinationFilePathWithoutExtension() + ".activity.wr.xml");
        return result;
    }
}
