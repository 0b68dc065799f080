package ch.e2e.builder.compiler.models;

import ch.e2e.dom.DomUtilities;

import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;

/**
 * Builds the XML of the EBM models (what {@link EBMHelper} unmarshals into {@link EBMModels}) from
 * the bundled base model "E2E Bridge Base.xml" (UML XMI, see xslt/xmi2exmi.xsl):
 * <pre>
 * &lt;ebmModels&gt;
 *   &lt;class ebmId="String" name="String" path="String"/&gt;
 *   &lt;class ebmId="Array" name="Array" path="Base Types/Array"&gt;
 *     &lt;appliedStereotype stereotype="S"&gt;&lt;property name="tag" value="v"/&gt;&lt;/appliedStereotype&gt;
 *     &lt;generalization general="ebm:Parent"/&gt;
 *   &lt;/class&gt;
 *   &lt;stereotype ebmId="S" name="S" path="S"&gt;&lt;property name="tag" type="String"/&gt;&lt;/stereotype&gt;
 * &lt;/ebmModels&gt;
 * </pre>
 * Every classifier (packagedElement of xmi:type uml:Class, uml:PrimitiveType, uml:DataType,
 * uml:Enumeration, uml:Interface) becomes a class, every uml:Stereotype a stereotype (its
 * ownedAttributes its properties); ebmId is the xmi:id, path the names of the packages and the
 * element joined by '/'. A generalization names its general by xmi:idref (or href); a stereotype
 * application (an element after the model) adds an appliedStereotype to the element its base_*
 * attribute names, its other attributes becoming tagged values.
 */
public class E2EBridgeModelGenerator {

    private static final String XMI = "http://schema.omg.org/spec/XMI/2.1";
    private static final String BASE_MODEL = "E2E Bridge Base.xml";

    public static Document collectModels() throws Exception {
        Element xmi = DomUtilities.parse(Models.class.getResourceAsStream(BASE_MODEL), false, true, true).getDocumentElement();
        Document result = DomUtilities.newDocument();
        Element models = result.createElement("ebmModels");
        result.appendChild(models);

        Map<String, Element> elementsById = new HashMap<>();
        for (Element child : children(xmi)) {
            if ("Model".equals(child.getLocalName())) {
                addElements(child, "", models, elementsById);
            }
        }
        for (Element child : children(xmi)) {
            if (!"Model".equals(child.getLocalName())) {
                addStereotypeApplication(child, elementsById);
            }
        }
        return result;
    }

    private static void addElements(Element owner, String path, Element models, Map<String, Element> elementsById) {
        for (Element packaged : children(owner)) {
            if (!"packagedElement".equals(packaged.getLocalName())) {
                continue;
            }
            String type = packaged.getAttributeNS(XMI, "type");
            String name = packaged.getAttribute("name");
            String elementPath = path.isEmpty() ? name : path + "/" + name;
            Element element;
            switch (type) {
            case "uml:Package":
                addElements(packaged, elementPath, models, elementsById);
                continue;
            case "uml:Stereotype":
                element = models.getOwnerDocument().createElement("stereotype");
                break;
            case "uml:Class":
            case "uml:PrimitiveType":
            case "uml:DataType":
            case "uml:Enumeration":
            case "uml:Interface":
                element = models.getOwnerDocument().createElement("class");
                break;
            default:
                continue;
            }
            String id = packaged.getAttributeNS(XMI, "id");
            element.setAttribute("ebmId", id);
            element.setAttribute("name", name);
            element.setAttribute("path", elementPath);
            models.appendChild(element);
            elementsById.put(id, element);
            for (Element member : children(packaged)) {
                if ("generalization".equals(member.getLocalName())) {
                    String general = getReference(member, "general");
                    if (general != null) {
                        Element generalization = models.getOwnerDocument().createElement("generalization");
                        generalization.setAttribute("general", "ebm:" + general);
                        element.appendChild(generalization);
                    }
                } else if ("ownedAttribute".equals(member.getLocalName()) && element.getTagName().equals("stereotype")) {
                    Element property = models.getOwnerDocument().createElement("property");
                    property.setAttribute("name", member.getAttribute("name"));
                    String propertyType = getReference(member, "type");
                    if (propertyType != null) {
                        property.setAttribute("type", propertyType);
                    }
                    element.appendChild(property);
                }
            }
        }
    }

    /**
     * The id that a reference names: its attribute, or the xmi:idref or href (after '#') of its
     * child element of that name; null when there is none.
     */
    private static String getReference(Element element, String role) {
        if (element.hasAttribute(role)) {
            return element.getAttribute(role);
        }
        for (Element child : children(element)) {
            if (role.equals(child.getLocalName())) {
                if (child.hasAttributeNS(XMI, "idref")) {
                    return child.getAttributeNS(XMI, "idref");
                }
                String href = child.getAttribute("href");
                return href.isEmpty() ? null : href.substring(href.indexOf('#') + 1);
            }
        }
        return null;
    }

    private static void addStereotypeApplication(Element application, Map<String, Element> elementsById) {
        NamedNodeMap attributes = application.getAttributes();
        Element target = null;
        for (int i = 0; i < attributes.getLength(); i++) {
            Attr attribute = (Attr) attributes.item(i);
            if (attribute.getName().startsWith("base_")) {
                target = elementsById.get(attribute.getValue());
            }
        }
        if (target == null) {
            return;
        }
        Element applied = target.getOwnerDocument().createElement("appliedStereotype");
        applied.setAttribute("stereotype", application.getLocalName());
        for (int i = 0; i < attributes.getLength(); i++) {
            Attr attribute = (Attr) attributes.item(i);
            if (!attribute.getName().startsWith("base_") && !attribute.getName().startsWith("xmlns") && !XMI.equals(attribute.getNamespaceURI())) {
                Element property = target.getOwnerDocument().createElement("property");
                property.setAttribute("name", attribute.getLocalName() == null ? attribute.getName() : attribute.getLocalName());
                property.setAttribute("value", attribute.getValue());
                applied.appendChild(property);
            }
        }
        target.insertBefore(applied, target.getFirstChild());
    }

    private static Iterable<Element> children(Element element) {
        return () -> DomUtilities.elementIterator(element.getChildNodes());
    }
}
