package ch.e2e.builder.compiler.build.tasks;

import ch.e2e.builder.compiler.build.BuildException;
import ch.e2e.builder.compiler.document.UmlDocument;
import ch.e2e.builder.compiler.tools.TransformerFactory;
import ch.e2e.io.FileUtilities;
import ch.e2e.transformer.TransformerLoadException;

import java.io.File;
import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.dom.DOMResult;
import javax.xml.transform.stream.StreamSource;

/**
 * Writes the Java wrappers of the document and of every document it includes, directly or
 * indirectly, afresh into wrapper/src of their working folders: the stylesheet xmi2wrapper runs
 * on each model file. JavaWrapperCompilerTask compiles them.
 */
public class JavaWrapperSourcesTask extends CompilerTask {

    /**
     * The transformer id of the stylesheet that writes the Java wrappers of a UML XMI model.
     */
    public static final String XMI2WRAPPER = "xmi2wrapper";

    @Override
    protected void executeTask(int dependencyLevel) throws BuildException {
        writeSources(getUmlDocument(), new HashSet<>());
    }

    private void writeSources(UmlDocument document, Set<String> visited) {
        if (document == null || !visited.add(document.getUniqueId())) {
            return;
        }
        File sourceFolder = new File(document.getDocumentWorkingFolder(), "wrapper/src");
        try {
            FileUtilities.deleteDirectory(sourceFolder);
            Transformer transformer = TransformerFactory.getInstance().getTransformer(XMI2WRAPPER);
            DOMResult result = new DOMResult();
            // The wrappers are written relative to this base output URI.
            result.setSystemId(sourceFolder.toURI() + "/");
            transformer.transform(new StreamSource(document.getOriginalFile()), result);
        } catch (IOException | TransformerException | TransformerLoadException e) {
            throw new BuildException(e);
        }
        for (String id : document.getDocumentInfo().getDependsFile().getIncludesFiles().keySet()) {
            writeSources(getUmlDocumentFactory().getUmlDocumentById(id), visited);
        }
    }
}
