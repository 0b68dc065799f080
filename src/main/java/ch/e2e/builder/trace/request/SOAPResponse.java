package ch.e2e.builder.trace.request;

import org.w3c.dom.Document;

/**
 * The answer of a service to a test case request.
 */
public class SOAPResponse {

    private final Document document;

    private final Object mockInfo;

    /**
     * @param document
     *            the SOAP envelope received, parsed namespace aware
     * @param mockInfo
     *            what the service reported about the mocks it used, <code>null</code> when it ran
     *            without mocks
     */
    public SOAPResponse(Document document, Object mockInfo) {
        this.document = document;
        this.mockInfo = mockInfo;
    }

    public Document getDocument() {
        return document;
    }

    public Object getMockInfo() {
        return mockInfo;
    }
}
