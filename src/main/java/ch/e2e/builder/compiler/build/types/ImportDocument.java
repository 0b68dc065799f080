package ch.e2e.builder.compiler.build.types;

import ch.e2e.builder.compiler.document.UmlDocument;
import ch.e2e.dom.DomUtilities;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * The bridge XMI of a document that another document imports elements from. Its element ids have
 * the form "uniqueId|xmiId".
 */
public class ImportDocument {

    private final UmlDocument umlDocument;
    private Map<String, Element> elements;

    public ImportDocument(UmlDocument umlDocument) {
        this.umlDocument = umlDocument;
    }

    public UmlDocument getUmlDocument() {
        return umlDocument;
    }

    public boolean exists() {
        return umlDocument.getBridgeXmiFile().exists();
    }

    public String getXmiVersion() {
        return umlDocument.getDocumentInfo().getXmiVersion();
    }

    public String getUmlPrefix() {
        return umlDocument.getUniqueId() + "|";
    }

    /**
     * The element with that xmi:id, or null.
     */
    public Element getElement(String id) throws IOException, ParserConfigurationException, SAXException {
        return getElements().get(id);
    }

    /**
     * The ids of the classes whose generalization names the given class as general.
     */
    public ArrayList<String> getSubclasses(String xmiId) throws IOException, ParserConfigurationException, SAXException {
        ArrayList<String> subclasses = new ArrayList<>();
        for (Element element : getElements().values()) {
            if ("generalization".equals(element.getLocalName()) && xmiId.equals(element.getAttribute("general"))) {
                subclasses.add(((Element) element.getParentNode()).getAttribute("xmi:id"));
            }
        }
        return subclasses;
    }

    /**
     * A library import document gives all its top-level model elements, any other none.
     */
    public Map<String, Element> getLibraryElements() throws IOException, ParserConfigurationException, SAXException {
        Map<String, Element> libraryElements = new HashMap<>();
        if (umlDocument.getDocumentInfo().isLibraryImportDocument()) {
            for (Element element : getElements().values()) {
                Element parent = (Element) element.getParentNode();
                if ("packagedElement".equals(element.getLocalName()) && "Model".equals(parent.getLocalName())) {
                    libraryElements.put(element.getAttribute("xmi:id"), element);
                }
            }
        }
        return libraryElements;
    }

    private Map<String, Element> getElements() throws IOException, ParserConfigurationException, SAXException {
        if (elements == null) {
            elements = new HashMap<>();
            Document document = DomUtilities.parse(umlDocument.getBridgeXmiFile(), false, false, true);
            NodeList all = document.getElementsByTagName("*");
            for (Iterator<Element> it = DomUtilities.elementIterator(all); it.hasNext();) {
                Element element = it.next();
                if (element.hasAttribute("xmi:id")) {
                    elements.put(element.getAttribute("xmi:id"), element);
                }
            }
            moveStereotypeApplications(document.getDocumentElement());
        }
        return elements;
    }

    /**
     * A stereotype application (an element after the model) names the element it extends only by
     * its base_* attribute. It is moved into that element, so that it is imported with it.
     */
    private void moveStereotypeApplications(Element root) {
        List<Element> applications = new ArrayList<>();
        DomUtilities.elementIterator(root.getChildNodes()).forEachRemaining(applications::add);
        for (Element application : applications) {
            NamedNodeMap attributes = application.getAttributes();
            for (int i = 0; i < attributes.getLength(); i++) {
                Element base = attributes.item(i).getNodeName().startsWith("base_") ? elements.get(attributes.item(i).getNodeValue()) : null;
                if (base != null) {
                    base.appendChild(application);
                }
            }
        }
    }
}
