package ch.e2e.builder.trace.testcase.uml;

import ch.e2e.dom.DomUtilities;

import java.io.File;
import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

/**
 * Rebuilds the trace tree from the trace file of a trace folder.
 * <p>
 * The trace file <code>trace.xml</code> (written by the response parser) is XML whose every element
 * is a trace node: the node name is the <code>name</code> attribute, else the element's local name,
 * and <code>error="true"</code> marks a failed node. Child elements are the nodes below. Example:
 * 
 * <pre>
 * &lt;trace&gt;
 *   &lt;node name="Check order"&gt;
 *     &lt;node name="Read stock" error="true"/&gt;
 *   &lt;/node&gt;
 * &lt;/trace&gt;
 * </pre>
 */
public class UmlObjectFactory {

    /** The name of the trace file in the trace folder. */
    public static final String TRACE_FILE = "trace.xml";

    private UmlObjectFactory() {
    }

    /**
     * @param traceFolder
     *            the trace folder of a test case
     * @return the tree of the trace file, <code>null</code> when the folder has no trace file
     * @throws IOException
     *             if the trace file cannot be read
     * @throws SAXException
     *             if the trace file is not XML
     * @throws ParserConfigurationException
     *             if no XML parser can be made
     */
    public static UmlTree createUmlTree(File traceFolder) throws IOException, SAXException, ParserConfigurationException {
        File traceFile = new File(traceFolder, TRACE_FILE);
        if (!traceFile.isFile()) {
            return null;
        }
        return createNode(DomUtilities.parse(traceFile, false, true).getDocumentElement());
    }

    private static UmlTree createNode(Element element) {
        String name = element.hasAttribute("name") ? element.getAttribute("name") : element.getLocalName();
        UmlTree node = new UmlTree(name, "true".equals(element.getAttribute("error")));
        for (Node child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
            if (child instanceof Element) {
                node.getChildren().add(createNode((Element) child));
            }
        }
        return node;
    }
}
