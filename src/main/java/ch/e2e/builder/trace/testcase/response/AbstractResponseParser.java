package ch.e2e.builder.trace.testcase.response;

import ch.e2e.builder.trace.request.SOAPResponse;
import ch.e2e.builder.trace.testcase.Testcase;
import ch.e2e.builder.trace.testcase.uml.UmlObjectFactory;
import ch.e2e.builder.trace.testcase.uml.UmlTree;
import ch.e2e.dom.DomUtilities;

import java.io.File;
import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

/**
 * Reads the response of a test run into the test case's trace folder: the response itself (the
 * test case's response file), the trace it carries (the trace file, see UmlObjectFactory) and the
 * trace tree rebuilt from it. Where a response carries its trace depends on the service, so a
 * subclass says it.
 */
public abstract class AbstractResponseParser {

    private static final String[] SOAP_ENVELOPE_NAMESPACES = { "http://schemas.xmlsoap.org/soap/envelope/", "http://www.w3.org/2003/05/soap-envelope" };

    private UmlTree umlTree;

    private boolean responseHasErrors;

    private long lastRunDate = -1;

    /**
     * @param response
     *            the response, parsed namespace aware
     * @return the element of the response that holds the trace, <code>null</code> if it has none
     */
    protected abstract Element getTrace(Document response);

    /**
     * Parses the response of a synchronous test case.
     */
    public void parse(SOAPResponse response, Testcase testcase) throws IOException, SAXException, ParserConfigurationException {
        parse(response.getDocument(), testcase, new TraceContainer());
    }

    /**
     * Writes the response to the test case's response file and its trace, added to traceContainer,
     * to the trace file, then reads the trace tree back. The run date is now, and the response has
     * errors when it holds a SOAP fault.
     */
    public void parse(Document response, Testcase testcase, TraceContainer traceContainer) throws IOException, SAXException, ParserConfigurationException {
        lastRunDate = System.currentTimeMillis();
        responseHasErrors = false;
        for (String namespace : SOAP_ENVELOPE_NAMESPACES) {
            responseHasErrors |= response.getElementsByTagNameNS(namespace, "Fault").getLength() > 0;
        }
        DomUtilities.serialize(testcase.getResponseFile(), response, true);

        Element trace = getTrace(response);
        if (trace != null) {
            traceContainer.add(trace);
        }
        traceContainer.write(new File(testcase.getTraceFolder(), UmlObjectFactory.TRACE_FILE));
        umlTree = UmlObjectFactory.createUmlTree(testcase.getTraceFolder());
    }

    /**
     * @return the trace tree of the last parse, <code>null</code> before
     */
    public UmlTree getUmlTree() {
        return umlTree;
    }

    public boolean responseHasErrors() {
        return responseHasErrors;
    }

    /**
     * @return the time of the last parse in milliseconds since 1970, -1 before
     */
    public long getLastRunDate() {
        return lastRunDate;
    }
}
