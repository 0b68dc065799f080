/*
 * Builds a new XML file from selected parts of a source XML document. The source named by
 * getSourcePath is the only dependency; it is read as a DOM and each node matched by each xpath is
 * deep-copied into a fresh document. The result is serialized into the work folder under the task
 * id, and getXSLTTransformSource later parses that file again for XSLT. Subclasses supply the
 * source path and the xpaths and may add a root element and more namespaces.
 */
package ch.e2e.builder.compiler.build.tasks.model;

import ch.e2e.builder.compiler.build.BuildException;
import ch.e2e.builder.compiler.build.tasks.CacheAbleTask;
import ch.e2e.builder.compiler.build.tasks.source.SourceFactory;
import ch.e2e.builder.compiler.build.tasks.source.XSLTTransformSource;
import ch.e2e.dom.DomUtilities;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.xml.transform.Source;
import javax.xml.transform.dom.DOMSource;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public abstract class XmlPartsExtractionTask extends CacheAbleTask implements XSLTTransformSource {

    public XmlPartsExtractionTask(final SourceFactory sourceFactory, final String id) {
        super(sourceFactory, id);
    }

    @Override
    protected String getDestinationFileExtension() {
        return ".xml";
    }

    @Override
    protected Set<String> getSourceSet() {
        final Set<String> result = new HashSet<>();
        result.add(getSourcePath());
        return result;
    }

    @Override
    protected void executeTask(final int dependencyLevel) throws BuildException {
        try {
            // The dependency must itself be an XSLT transform source; anything else throws
            // ClassCastException, which the catch reports.
            final XSLTTransformSource source = (XSLTTransformSource) getSource(getSourcePath());
            Element model;

            final Node node = XSLTTransformSource.getNode(source.getXSLTTransformSource());
            // The source may yield a whole document or a single element; either way the xpaths are
            // evaluated against an element.
            if (node instanceof Document) {
                model = ((Document) node).getDocumentElement();
            } else {
                model = (Element) node;
            }

            final Document newDocument = DomUtilities.newDocument();

            Node rootNode = newDocument;

            // Without a root element, matches are appended directly to the document, which can
            // hold only one element child, so a second matched element then fails.
            if (getRootElementName() != null) {
                rootNode = newDocument.createElement(getRootElementName());
                newDocument.appendChild(rootNode);
            }

            final Map<String, String> namespaces = getNamespaces();
            // Within one xpath the parts keep their match order; the order across xpaths follows
            // the iteration order of the returned set.
            for (final String partXpath:  getPartsToExtractXpath()) {
                for (final Node partNode : DomUtilities.selectNodes(model, partXpath, namespaces)) {
                    // importNode with deep true copies each match and its whole subtree into the
                    // new document and leaves the source model unchanged.
                    final Node importedNode = newDocument.importNode(partNode, true);
                    rootNode.appendChild(importedNode);
                }
            }

            // This path and getDestinationFile must name the same file for getXSLTTransformSource
            // to read this output.
            final Path filePath = Paths.get(getSourceFactory().getWorkFolder().getPath(), getId());
            Files.createDirectories(filePath.getParent());
            DomUtilities.serialize(filePath.toFile(), newDocument, true);

        } catch (final Exception exception) {
            getErrorHandler().error(exception);
        }
    }

    protected abstract String getSourcePath();

    protected abstract Set<String> getPartsToExtractXpath();

    protected String getRootElementName() {
        return null;
    }

    protected Map<String, String> getNamespaces() {
        final Map<String, String> namespaces = new HashMap<>();
        namespaces.put("xuml", "http://scheer-group.com/xuml");
        return namespaces;
    }

    @Override
    public Source getXSLTTransformSource() {
        try {
            // Any failure, such as the file not yet being written, returns null, so callers must
            // check.
            return new DOMSource(DomUtilities.parse(getDestinationFile(), false, false));
        } catch (final Exception exception) {
            return null;
        }
    }
}
