/*
 * Produces the project's uml security file from its security model with resolved ids. The source
 * id comes from the project name in project.xml, not from the destination name.
 */
package ch.e2e.builder.compiler.build.tasks.model.model2xmi.bpmn;

import ch.e2e.builder.compiler.build.tasks.constants.Files;
import ch.e2e.builder.compiler.build.tasks.model.model2xmi.XmiTransformationModel2XmiTask;
import ch.e2e.builder.compiler.build.tasks.source.JsonDocumentSource;
import ch.e2e.builder.compiler.build.tasks.source.SourceFactory;
import ch.e2e.builder.compiler.document.json.xuml.XumlProject;

public class BPMNSecurityXmiTransformationModel2XmiTask extends XmiTransformationModel2XmiTask {

    public static Boolean select(String id) {
        // Any uml/ id ending in security.xml matches, because the suffix has no leading dot.
        return id.startsWith("uml/") &&
                id.endsWith("security.xml");
    }

    public BPMNSecurityXmiTransformationModel2XmiTask(SourceFactory sourceFactory, String id) {
        super(sourceFactory, id);
    }

    @Override
    protected String getDestinationFileExtension() {
        return ".security.xml";
    }

    @Override
    protected String getSourceId() {
        // project.xml is read as a JSON project document every time the source id is requested.
        final String projectName = ((JsonDocumentSource)
                getSourceFactory()
                        .getSource("project.xml"))
                .getJsonDocument(XumlProject.class)
                .getName();
        return Files.model__PROJECTNAME_security_xmiTransformationModel_rId_xml(projectName);
    }
}
