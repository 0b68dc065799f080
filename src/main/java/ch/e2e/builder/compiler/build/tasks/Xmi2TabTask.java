package ch.e2e.builder.compiler.build.tasks;

import ch.e2e.builder.compiler.build.BuildException;
import ch.e2e.builder.compiler.document.DependsFile;
import ch.e2e.builder.compiler.document.UmlDocument;
import ch.e2e.builder.compiler.tools.TransformerFactory;
import ch.e2e.transformer.TransformerLoadException;

import java.io.File;
import java.io.IOException;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

/**
 * The last step of All_Xmi2Tab_Task: lists the model elements of the document and of every
 * document it includes or mounts, and theirs in turn, in the tab file of its working folder (the
 * format is described at the top of the stylesheet xmi2tab.xsl).
 */
public class Xmi2TabTask extends CompilerTask {

    /**
     * The transformer id of the stylesheet that lists the elements of one UML XMI model file.
     */
    public static final String XMI2TAB = "xmi2tab";

    /**
     * The tab file of a document: <code>&lt;working folder&gt;/&lt;name&gt;.tab</code>.
     */
    public static File getTabFile(UmlDocument umlDocument) {
        return new File(umlDocument.getDocumentWorkingFolder(), umlDocument.getDocumentName() + ".tab");
    }

    @Override
    protected void executeTask(int dependencyLevel) throws BuildException {
        Map<String, UmlDocument> documents = new LinkedHashMap<>();
        documents.put(getUmlDocument().getUniqueId(), getUmlDocument());
        addIncludes(getUmlDocument(), documents);
        File tabFile = getTabFile(getUmlDocument());
        tabFile.getParentFile().mkdirs();
        try (Writer writer = Files.newBufferedWriter(tabFile.toPath(), StandardCharsets.UTF_8)) {
            for (UmlDocument document : documents.values()) {
                Transformer transformer = TransformerFactory.getInstance().getTransformer(XMI2TAB);
                transformer.setParameter("documentId", document.getUniqueId());
                transformer.transform(new StreamSource(document.getOriginalFile()), new StreamResult(writer));
            }
        } catch (IOException | TransformerException | TransformerLoadException e) {
            throw new BuildException(e);
        }
    }

    private void addIncludes(UmlDocument document, Map<String, UmlDocument> documents) {
        DependsFile dependsFile = document.getDocumentInfo().getDependsFile();
        Set<String> ids = new LinkedHashSet<>(dependsFile.getIncludesFiles().keySet());
        dependsFile.getMountedDocuments().forEach(ids::add);
        for (String id : ids) {
            UmlDocument included = getUmlDocumentFactory().getUmlDocumentById(id);
            if (included != null && !documents.containsKey(id)) {
                documents.put(id, included);
                addIncludes(included, documents);
            }
        }
    }
}
