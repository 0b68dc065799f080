package ch.e2e.builder.trace.testcase.request;

import ch.e2e.dom.DomUtilities;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

/**
 * The SOAP request message of a synchronous test case, kept in its request file, with the file of
 * the adapter outputs that go with it.
 */
public class Request {

    private File requestFile;

    private File adapterOutputsFile;

    private Document document;

    private boolean modified;

    /**
     * Reads the request file, or takes a copy of the template when there is none yet.
     * 
     * @param requestFile
     *            the request file
     * @param adapterOutputsFile
     *            the adapter outputs file
     * @param requestTemplate
     *            the request message of the operation
     * @param rpcEncoding
     *            <code>true</code> for RPC encoding; the template already has the form of its encoding
     */
    public Request(File requestFile, File adapterOutputsFile, Document requestTemplate, boolean rpcEncoding) throws IOException, ParserConfigurationException, SAXException {
        this.requestFile = requestFile;
        this.adapterOutputsFile = adapterOutputsFile;
        if (requestFile.exists()) {
            document = DomUtilities.parse(requestFile, false, false);
        } else {
            update(requestTemplate, rpcEncoding);
        }
    }

    public File getRequestFile() {
        return requestFile;
    }

    public void setRequestFile(File requestFile) {
        this.requestFile = requestFile;
    }

    public File getAdapterOutputsFile() {
        return adapterOutputsFile;
    }

    public void setAdapterOutputsFile(File adapterOutputsFile) {
        this.adapterOutputsFile = adapterOutputsFile;
    }

    /**
     * Replaces the request by a copy of the template; the next save writes it.
     * 
     * @param requestTemplate
     *            the request message of the operation
     * @param rpcEncoding
     *            <code>true</code> for RPC encoding; the template already has the form of its encoding
     */
    public void update(Document requestTemplate, boolean rpcEncoding) {
        document = (Document) requestTemplate.cloneNode(true);
        modified = true;
    }

    /**
     * Writes the request to the request file if it was changed since read or saved.
     * 
     * @param forced
     *            <code>true</code> to write it even if it was not changed
     * @throws IOException
     *             if the request file cannot be written
     */
    public void save(boolean forced) throws IOException {
        if (modified || forced) {
            try {
                DomUtilities.serialize(requestFile, document, true);
            } catch (UncheckedIOException e) {
                throw e.getCause();
            }
            modified = false;
        }
    }
}
