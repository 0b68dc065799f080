/*
 * Builds the '.actionScript.xmiPart.xml' output of one action script by running the XSLT
 * transformer registered as 'model.xmi.xmiPart.actionScript'. The static select test routes build
 * ids to this task by suffix. Its single input is the '.actionScript.xml' file with the same base
 * path.
 */
package ch.e2e.builder.compiler.build.tasks.model.model2xmi.dataModel;

import ch.e2e.builder.compiler.build.tasks.XSLTTask;
import ch.e2e.builder.compiler.build.tasks.source.SourceFactory;

import java.util.HashSet;
import java.util.Set;

public class ActionScriptXmiPartTask extends XSLTTask {
    public static Boolean select(String id) {
        return id.endsWith(".actionScript.xmiPart.xml");
    }

    public ActionScriptXmiPartTask(SourceFactory sourceFactory, String id) {
        super(sourceFactory, id);
    }

    @Override
    protected String getDestinationFileExtension() {
        return ".actionScript.xmiPart.xml";
    }

    @Override
    protected String getTransformerId() {
        return "model.xmi.xmiPart.actionScript";
    }

    @Override
    protected Set<String> getSourceSet() {
        Set<String> result = new HashSet<>();
        result.add(getDestinationFilePathWithoutExtension() + ".actionScript.xml");
        return result;
    }
}
