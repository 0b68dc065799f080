package ch.e2e.builder.trace.testcase;

import org.w3c.dom.Document;

/**
 * What a synchronous test case takes from one WSDL operation: where and how the request is sent,
 * and the request message to start from.
 */
public class SynchronousTestcaseTemplate {

    private final String location;

    private final String soapAction;

    private final String porttype;

    private final boolean rpcEncoding;

    private final String controlUrl;

    private final Document requestTemplate;

    /**
     * @param location
     *            the service URL
     * @param soapAction
     *            the SOAPAction of the operation
     * @param porttype
     *            the port type of the operation
     * @param rpcEncoding
     *            <code>true</code> for RPC encoding, <code>false</code> for document encoding
     * @param controlUrl
     *            the URL that a traced run is sent to, may be <code>null</code>
     * @param requestTemplate
     *            the SOAP request message of the operation, with empty values
     */
    public SynchronousTestcaseTemplate(String location, String soapAction, String porttype, boolean rpcEncoding, String controlUrl, Document requestTemplate) {
        this.location = location;
        this.soapAction = soapAction;
        this.porttype = porttype;
        this.rpcEncoding = rpcEncoding;
        this.controlUrl = controlUrl;
        this.requestTemplate = requestTemplate;
    }

    public String getLocation() {
        return location;
    }

    public String getSoapAction() {
        return soapAction;
    }

    public String getPorttype() {
        return porttype;
    }

    public boolean isRPCEncoding() {
        return rpcEncoding;
    }

    public String getControlUrl() {
        return controlUrl;
    }

    public Document getRequestTemplate() {
        return requestTemplate;
    }
}
