package ch.e2e.builder.compiler.build.tasks;

import ch.e2e.builder.compiler.build.BuildException;
import ch.e2e.builder.compiler.document.DependsFile;
import ch.e2e.builder.compiler.document.UmlDocument;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Makes the bridge XMI of every document that the document includes or mounts, and of theirs in
 * turn, unless it is newer than its model file, so that their elements can be imported.
 */
public class IncludedDocumentsTask extends CompilerTask {

    /**
     * The transformer id of the stylesheet that turns a UML XMI model into the bridge XMI.
     */
    public static final String XMI2EXMI = "xmi2exmi";

    /**
     * The steps that make the bridge XMI of a document: the stylesheet, then Xmi2ExmiAfterTask.
     */
    public static Xmi2ExmiAfterTask createBridgeXmiTask(UmlDocument umlDocument) {
        Xmi2ExmiAfterTask xmi2Exmi = new Xmi2ExmiAfterTask();
        xmi2Exmi.setUmlDocument(umlDocument);
        CompilerXSLTTask xslt = new CompilerXSLTTask(XMI2EXMI, xmi2Exmi);
        xslt.setUmlDocument(umlDocument);
        xmi2Exmi.addDependsOnTask(xslt);
        return xmi2Exmi;
    }

    @Override
    protected void executeTask(int dependencyLevel) throws BuildException {
        Set<String> visited = new LinkedHashSet<>();
        visited.add(getUmlDocument().getUniqueId());
        buildIncludes(getUmlDocument(), visited);
    }

    private void buildIncludes(UmlDocument document, Set<String> visited) {
        DependsFile dependsFile = document.getDocumentInfo().getDependsFile();
        Set<String> ids = new LinkedHashSet<>(dependsFile.getIncludesFiles().keySet());
        dependsFile.getMountedDocuments().forEach(ids::add);
        for (String id : ids) {
            UmlDocument included = getUmlDocumentFactory().getUmlDocumentById(id);
            if (included != null && visited.add(id)) {
                if (included.getBridgeXmiFile().lastModified() <= included.getOriginalFile().lastModified()) {
                    Xmi2ExmiAfterTask bridgeXmi = createBridgeXmiTask(included);
                    bridgeXmi.execute();
                    bridgeXmi.getErrorHandler().addTo(getErrorHandler());
                }
                buildIncludes(included, visited);
            }
        }
    }
}
