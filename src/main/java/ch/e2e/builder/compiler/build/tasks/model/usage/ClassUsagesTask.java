/*
 * Runs the model.usage.class.usages XSLT transformer to produce a class's .class.usages.xml from
 * the .class.xml beside it. The selector, the destination extension and the single source id all
 * share the same path stem.
 */
package ch.e2e.builder.compiler.build.tasks.model.usage;

import ch.e2e.builder.compiler.build.tasks.XSLTTask;
import ch.e2e.builder.compiler.build.tasks.source.SourceFactory;

import java.util.HashSet;
import java.util.Set;

public class ClassUsagesTask extends XSLTTask {

    public static Boolean select(String id) {
        return id.endsWith(".class.usages.xml");
    }

    public ClassUsagesTask(SourceFactory sourceFactory, String id) {
        super(sourceFactory, id);
    }

    @Override
    protected String getDestinationFileExtension() {
        return ".class.usages.xml";
    }

    @Override
    protected String getTransformerId() {
        return "model.usage.class.usages";
    }

    @Override
    protected Set<String> getSourceSet() {
        // There is exactly one input: for model/Order.class.usages.xml the source is
        // model/Order.class.xml.
        Set<String> result = new HashSet<>();
        result.add(getDestinationFilePathWithoutExtension() + ".class.xml");
        return result;
    }

}
