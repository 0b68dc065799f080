/*
 * Exercises this package's file-backed test cases in a temporary home folder: a synchronous one
 * made from a template holding a SOAP request, and an asynchronous one. The subclasses add only
 * the response parser, OrderParser, which finds the trace header in a response. Each test saves
 * data and reloads it by creating a new object on the same folder. It then sets a response whose
 * trace has an error node and checks that status, trace tree and response come back from disk.
 * Finally it renames and deletes the files.
 */
package ch.e2e.builder.trace.testcase;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ch.e2e.builder.trace.request.SOAPResponse;
import ch.e2e.builder.trace.testcase.response.AbstractResponseParser;
import ch.e2e.builder.trace.testcase.response.TraceContainer;
import ch.e2e.builder.trace.testcase.uml.UmlTree;

import java.io.File;
import java.io.StringReader;
import java.nio.file.Path;
import java.util.Arrays;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;

/**
 * Test cases kept as files in a home folder, as a caller uses them.
 */
class TraceTestcaseTest {

    /**
     * The request body the template holds; the test case saves it as order.request.
     */
    private static final String REQUEST = "<soap:Envelope xmlns:soap='http://schemas.xmlsoap.org/soap/envelope/'>"
            + "<soap:Body><placeOrder><item/></placeOrder></soap:Body></soap:Envelope>";

    /**
     * The trace header has two nodes, and the second is marked as an error, which hasTraceError
     * later reports.
     */
    private static final String RESPONSE = "<soap:Envelope xmlns:soap='http://schemas.xmlsoap.org/soap/envelope/'>"
            + "<soap:Header><t:trace xmlns:t='urn:trace' name='placeOrder'>"
            + "<node name='Check stock'/><node name='Book order' error='true'/></t:trace></soap:Header>"
            + "<soap:Body><placeOrderResponse/></soap:Body></soap:Envelope>";

    @TempDir
    Path root;

    /** The caller's parser: the trace is the element t:trace of the response. */
    static class OrderParser extends AbstractResponseParser {
        @Override
        protected Element getTrace(Document response) {
            // The namespace lookup finds t:trace only in documents parsed namespace-aware, as
            // xml() does; item(0) is null when a response has no trace.
            return (Element) response.getElementsByTagNameNS("urn:trace", "trace").item(0);
        }
    }

    static class OrderTestcase extends AbstractSynchronousTestcase {
        OrderTestcase(String name, SynchronousTestcaseTemplate template, File home) {
            super(name, template, home);
        }

        @Override
        public AbstractResponseParser getResponseParser() {
            return new OrderParser();
        }
    }

    static class FlowTestcase extends AbstractAsynchronousTestcase {
        FlowTestcase(File home) {
            super(home, 7);
        }

        @Override
        protected AbstractResponseParser getResponseParser() {
            return new OrderParser();
        }

        @Override
        protected TraceContainer createTraceContainer() {
            return new TraceContainer();
        }
    }

    static Document xml(String text) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        // Without this, getElementsByTagNameNS would not match the t:trace element.
        factory.setNamespaceAware(true);
        return factory.newDocumentBuilder().parse(new InputSource(new StringReader(text)));
    }

    @Test
    void synchronousTestcaseIsSavedReloadedRunRenamedAndDeleted() throws Exception {
        File home = root.resolve("tests").toFile();
        SynchronousTestcaseTemplate template = new SynchronousTestcaseTemplate("http://localhost:8080/order", "placeOrder",
                "OrderPort", false, "http://localhost:8080/control", xml(REQUEST));
        OrderTestcase testcase = new OrderTestcase("order", template, home);
        testcase.getRequest();
        testcase.saveRequest(true);
        testcase.setDescription("Places one order");
        testcase.setCustomLocation("http://test:8080/order");
        testcase.setUseCustomLocation(true);
        testcase.setTimeout(60);
        testcase.setControlUrl("http://test:8080/control");
        testcase.saveProperties();
        // The properties are saved in <name>.testcase inside the home folder, which did not exist
        // before.
        assertTrue(new File(home, "order.testcase").isFile());
        assertTrue(testcase.getRequestData().contains("<placeOrder>"));

        // A new object with the same name and home reads the saved properties, so the values below
        // come from disk.
        OrderTestcase reloaded = new OrderTestcase("order", template, home);
        // With useCustomLocation set, the location is the custom one, not the template's.
        assertEquals("http://test:8080/order", reloaded.getLocation());
        assertEquals(60, reloaded.getTimeout());
        assertEquals("Places one order", reloaded.getDescription());
        assertEquals("http://test:8080/control", reloaded.getControlUrl());
        // Before any response, the status is 7 and the last run date is -1.
        assertEquals(7, reloaded.getStatus());
        assertEquals(-1, reloaded.getLastRunDate());

        // Setting a response moves the status from 7 to 10 and records a run date; a third object
        // then reads both back.
        reloaded.setResponse(new SOAPResponse(xml(RESPONSE), null));
        assertEquals(10, reloaded.getStatus());

        OrderTestcase again = new OrderTestcase("order", template, home);
        assertTrue(again.loadUmlTreeFromDisk());
        // The root's first child is the trace named placeOrder, and its children are the nodes in
        // document order, so index 1 is "Book order".
        UmlTree run = again.getUmlTree().getChildren().get(0);
        assertEquals("placeOrder", run.getName());
        assertEquals("Book order", run.getChildren().get(1).getName());
        assertTrue(again.getUmlTree().hasTraceError());
        assertEquals(10, again.getStatus());
        assertEquals(reloaded.getLastRunDate(), again.getLastRunDate());
        assertTrue(again.getResponseData().contains("placeOrderResponse"));

        // Renaming moves all three files; the trace file's name has the form ".$<name>.trace".
        again.renameTo("order2");
        String[] files = home.list();
        Arrays.sort(files);
        assertEquals("[.$order2.trace, order2.request, order2.testcase]", Arrays.toString(files));
        again.delete();
        // Deleting removes every file of the test case but keeps the home folder, which is now
        // empty.
        assertEquals(0, home.list().length);
    }

    @Test
    void asynchronousTestcaseIsSavedAndReloaded() throws Exception {
        File home = root.resolve("flow").toFile();
        FlowTestcase flow = new FlowTestcase(home);
        // The constructor writes flow.testcase at once.
        assertTrue(new File(home, "flow.testcase").isFile());
        flow.getProperties().setProperty("description", "Order flow");
        flow.setResponse(xml(RESPONSE));

        // The description set through getProperties is read back here, so it reached the file
        // before this reload.
        FlowTestcase reloaded = new FlowTestcase(home);
        assertEquals("Order flow", reloaded.getProperties().getString("description"));
        assertTrue(reloaded.loadUmlTreeFromDisk());
        assertTrue(reloaded.getUmlTree().hasTraceError());
        reloaded.delete();
        // For the asynchronous case, delete removes the home folder itself.
        assertFalse(home.exists());
    }
}
