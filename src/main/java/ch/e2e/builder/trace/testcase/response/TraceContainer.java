package ch.e2e.builder.trace.testcase.response;

import ch.e2e.dom.DomUtilities;

import java.io.File;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Collects the traces found in a response into one trace document, whose root
 * <code>trace</code> holds a copy of each trace in the order added (see UmlObjectFactory for what
 * the trace file holds).
 */
public class TraceContainer {

    private final Document document = DomUtilities.newDocument(null, "trace");

    /**
     * Adds a copy of the trace element.
     */
    public void add(Element trace) {
        document.getDocumentElement().appendChild(document.importNode(trace, true));
    }

    /**
     * Writes the trace document to file, creating its folder.
     */
    public void write(File file) {
        DomUtilities.serialize(file, document, true);
    }
}
