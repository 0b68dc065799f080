/*
 * Extracts one node from an XML source with an XPath expression and writes it out as a standalone
 * document. The same task also offers its destination file, parsed, as an XSLT source for later
 * tasks. The input source is named by the subclass and must itself be an XSLT transform source.
 * Its root element is searched with the subclass's expression and the namespace prefixes, and no
 * file is written when nothing matches.
 */
package ch.e2e.builder.compiler.build.tasks;

import ch.e2e.builder.compiler.build.BuildException;
import ch.e2e.builder.compiler.build.tasks.source.SourceFactory;
import ch.e2e.builder.compiler.build.tasks.source.XSLTTransformSource;
import ch.e2e.dom.DomUtilities;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import javax.xml.transform.Source;
import javax.xml.transform.dom.DOMSource;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public abstract class SplitXmlDocumentUsingXpathTask extends CacheAbleTask implements XSLTTransformSource {

    public SplitXmlDocumentUsingXpathTask(SourceFactory sourceFactory, String id) {
        super(sourceFactory, id);
    }

    @Override
    protected void executeTask(int dependencyLevel) throws BuildException {
        try {
            XSLTTransformSource source = (XSLTTransformSource) getSource(getSourcePath());
            Node node = XSLTTransformSource.getNode(source.getXSLTTransformSource());
            // The source may yield either a whole Document or an Element; both are reduced to the
            // element searched from.
            Element model = (node instanceof Document) ? ((Document) node).getDocumentElement() : (Element) node;

            Node classNode = DomUtilities.selectNode(model, getSplitXpathExpression(), getNamespaces());

            if (Objects.nonNull(classNode)) {
                // The output path is the task id resolved under the work folder.
                Path filePath = Paths.get(getSourceFactory().getWorkFolder().getPath(), getId());
                Files.createDirectories(filePath.getParent());

                Document newDocument = DomUtilities.newDocument();
                // A deep import copies the node and its whole subtree into the new document, which
                // must own a node before it can be appended.
                Node importedNode = newDocument.importNode(classNode, true);
                newDocument.appendChild(importedNode);
                DomUtilities.serialize(filePath.toFile(), newDocument, true);
            }
        } catch (Exception exception) {
            getErrorHandler().error(exception);
        }
    }

    protected abstract String getSourcePath();

    protected abstract String getSplitXpathExpression();

    /**
     * By default only the prefix xuml is bound; subclasses override this to add more prefixes.
     */
    protected Map<String, String> getNamespaces() {
        HashMap<String, String> namespaces = new HashMap<>();
        namespaces.put("xuml", "http://scheer-group.com/xuml");
        return namespaces;
    }

    @Override
    public Source getXSLTTransformSource() {
        try {
            // Any failure, such as an unreadable destination file, gives null instead of an
            // exception.
            return new DOMSource(DomUtilities.parse(getDestinationFile(), false, false));
        } catch (Exception ignored) {
        }
        return null;
    }
}
