package ch.e2e.builder.compiler.build.tasks.model.model2xmi;

import ch.e2e.builder.compiler.build.tasks.XSLTTask;
import ch.e2e.builder.compiler.build.tasks.constants.Files;
import ch.e2e.builder.compiler.build.tasks.source.SourceFactory;

import java.util.HashSet;
import java.util.Set;

public class XmiTransformationModel2XmiTask extends XSLTTask {

    public static Boolean select(String id) {
        // Matches any id under uml/ that ends in .xml, for example uml/dataModel.xml.
        return id.startsWith("uml/") && id.endsWith(".xml");
    }

    public XmiTransformationModel2XmiTask(SourceFactory sourceFactory, String id) {
        super(sourceFactory, id);
    }

    @Override
    protected String getDestinationFileExtension() {
        return ".xml";
    }

    @Override
    protected boolean isSingleSource() {
        // There is exactly one input, the id from getSourceId, which also makes up the whole
        // source set.
        return true;
    }

    protected String getSourceId() {
        return Files.model__NAME_xmiTransformationModel_rId_xml(getDestinationFileNameWithoutExtension());
    }

    @Override
    protected String getTransformerId() {
        return "java2xmiMD180";
    }

    @Override
    protected Set<String> getSourceSet() {
        Set<String> set = new HashSet<>();
        set.add(getSourceId());
        return set;
    }

}
