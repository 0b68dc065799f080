/*
 * Resolves ids in the project's security model, with a module id that BPMNTaskHelper builds from
 * the project name.
 */
package ch.e2e.builder.compiler.build.tasks.model.model2xmi.bpmn;

import ch.e2e.builder.compiler.build.tasks.source.JsonDocumentSource;
import ch.e2e.builder.compiler.build.tasks.source.SourceFactory;
import ch.e2e.builder.compiler.document.json.xuml.XumlProject;

import java.util.Set;

public class BPMNSecurityXmiTransformationModelResolvedIdsTask extends BPMNXmiTransformationModelResolveIdsTask {
    public static Boolean select(String id) {
        return id.endsWith(".security.xmiTransformationModel.rId.xml");
    }

    public BPMNSecurityXmiTransformationModelResolvedIdsTask(SourceFactory sourceFactory, String id) {
        super(sourceFactory, id);
    }

    @Override
    protected String getDestinationFileFullExtension() {
        return ".security.xmiTransformationModel.rId.xml";
    }

    @Override
    protected String getModuleId()
    {
        // The project name comes from project.xml, so the module id follows the project name
        // rather than the destination file name.
        final String projectName = ((JsonDocumentSource)
                getSourceFactory()
                        .getSource("project.xml"))
                .getJsonDocument(XumlProject.class)
                .getName();

        return BPMNTaskHelper.createSecurityModuleId(projectName);
    }

    @Override
    protected Set<String> getSourceSet() {
        // project.xml is added to the inherited sources because getModuleId reads it.
        final Set<String> sourceSet = super.getSourceSet();

        sourceSet.add("project.xml");
        return sourceSet;
    }
}
