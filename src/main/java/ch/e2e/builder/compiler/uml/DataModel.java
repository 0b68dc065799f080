package ch.e2e.builder.compiler.uml;

import ch.e2e.dom.DomUtilities;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * A data model (packages, classes, components) of one module, written by {@link #createDocument()}
 * as an "xmi transformation model".
 * <p>
 * The xmi transformation model is what DataModel.createDocument() and the model.xmi.* stylesheets
 * write, what the resolve-ids tasks (XmiTransformationModelResolveIdsTask with
 * XmiTransformationModelHelper) complete, and what the stylesheet java2xmiMD180 turns into UML XMI
 * (its dialect is described at the top of xslt/xmi2exmi.xsl). No element is in a namespace except
 * the stereotype applications:
 * <pre>
 * &lt;xmiTransformationModel xmlns:xmi="http://schema.omg.org/spec/XMI/2.1"
 *     xmlns:uml="http://schema.omg.org/spec/UML/2.1" xmlns:ebp="http://e2e.ch/bridge/profile"
 *     xmi:id="Shop.import.xml_-1234" name="Shop" libraryImport="true"&gt;
 *   &lt;datamodel&gt;
 *     &lt;packagedElement xmi:type="uml:Package" xmi:id="Shop_1" name="Shop"&gt;
 *       &lt;packagedElement xmi:type="uml:Class" xmi:id="Shop_3" name="Order" isAbstract="true"&gt;
 *         &lt;ownedComment xmi:type="uml:Comment" xmi:id="Shop_3_comment" body="..."/&gt;
 *         &lt;ownedAttribute xmi:type="uml:Property" xmi:id="Shop_4" name="id"&gt;
 *           &lt;type href="E2E Bridge Base.xml#String"/&gt;
 *           &lt;lowerValue xmi:type="uml:LiteralInteger" value="0"/&gt;
 *           &lt;upperValue xmi:type="uml:LiteralUnlimitedNatural" value="*"/&gt;
 *         &lt;/ownedAttribute&gt;
 *         &lt;ownedOperation xmi:type="uml:Operation" xmi:id="Shop_5" name="find" isStatic="true"&gt;
 *           &lt;ownedParameter xmi:type="uml:Parameter" xmi:id="Shop_6" name="order" direction="return"&gt;
 *             &lt;type xmi:idref="Shop_3"/&gt;
 *           &lt;/ownedParameter&gt;
 *         &lt;/ownedOperation&gt;
 *       &lt;/packagedElement&gt;
 *       &lt;packagedElement xmi:type="uml:Component" xmi:id="Shop_7" name="Shop"/&gt;
 *     &lt;/packagedElement&gt;
 *   &lt;/datamodel&gt;
 *   &lt;stereotypes&gt;
 *     &lt;ebp:Repository xmi:id="Shop_1_Repository" base_Element="Shop_1"/&gt;
 *   &lt;/stereotypes&gt;
 *   &lt;mountTable&gt;&lt;mount name="dataModel.xml" moduleId="..." owner="..." path="dataModel.xml"/&gt;&lt;/mountTable&gt;
 *   &lt;shareTable&gt;&lt;share sharedPackage="Shop_1"/&gt;&lt;/shareTable&gt;
 * &lt;/xmiTransformationModel&gt;
 * </pre>
 * <ul>
 * <li>Root: xmi:id is the id of the module's model (the resolve task overwrites it with the
 * module id, so a stylesheet must write one, with the prefix xmi); name is the model name;
 * libraryImport="true" marks a library import model (every model of an IDL import).</li>
 * <li>datamodel: the content of the uml:Model, in UML XMI form (packagedElement with xmi:type,
 * ownedComment, ownedAttribute, ownedOperation, ownedParameter, ...). Its first packagedElement
 * is the model's root package, whose id the resolve task writes into the shareTable.</li>
 * <li>stereotypes: one element per stereotype application, named after the stereotype, in the
 * bridge profile namespace; base_Element is the id of the stereotyped element, further
 * attributes are tagged values.</li>
 * <li>mountTable (written by the resolve tasks): one {@link Module#toXmi} entry per module the
 * model uses; shareTable: the packages the model shares with its users.</li>
 * <li>References are child elements named after the reference: &lt;type xmi:idref="id"/&gt;
 * for an element of the same model, &lt;type href="&lt;module name&gt;#&lt;xmi id&gt;"/&gt; for an
 * element of another module, the module name being its UML file name ("dataModel.xml",
 * "Shop.import.xml", "E2E Bridge Base.xml"). Before the resolve task, a stylesheet may also
 * write &lt;x xmi:idref="id"/&gt; for an id defined in a depending module (made an href to it) and
 * &lt;x href="libs/&lt;L&gt;.library.json#&lt;IDL id&gt;"/&gt; for an element of library L (made an
 * href into "&lt;L&gt;.import.xml", whose module is then mounted).</li>
 * </ul>
 * java2xmiMD180 writes &lt;xmi:XMI xmi:version="2.1"&gt; (with the root's libraryImport) holding
 * &lt;uml:Model&gt; with the root's xmi:id and name around the content of datamodel, followed by
 * the children of stereotypes; it leaves mountTable and shareTable out.
 */
public class DataModel {

    static final String PROFILE_NAMESPACE = "http://e2e.ch/bridge/profile";
    private static final String UML_NAMESPACE = "http://schema.omg.org/spec/UML/2.1";
    private static final String XMLNS_NAMESPACE = "http://www.w3.org/2000/xmlns/";

    private final String name;
    private final Module module;
    private final boolean libraryImport;
    private final Helpers helpers;
    private final UmlModel model;
    private final Set<UmlElement> elements = new LinkedHashSet<>();
    private final Set<BridgePackage> sharedPackages = new LinkedHashSet<>();

    /**
     * @param name the model name
     * @param module the module of the model; its id is the model id
     * @param libraryImport whether the model is a library import model
     */
    public DataModel(String name, Module module, boolean libraryImport, Helpers helpers) {
        this.name = name;
        this.module = module;
        this.libraryImport = libraryImport;
        this.helpers = helpers;
        BridgePackage origin = new BridgePackage(name, new Comment("", helpers), null, helpers, module.getId());
        origin.setModule(module);
        this.model = new UmlModel(origin);
    }

    public String getName() {
        return name;
    }

    public UmlModel getModel() {
        return model;
    }

    public Module getModule() {
        return module;
    }

    /**
     * The xmi id of the model: the id of its module.
     */
    public String getModelId() {
        return module.getId();
    }

    /**
     * Adds a package to the written model (with the packages that hold it).
     */
    public void addPackage(BridgePackage bridgePackage) {
        elements.add(bridgePackage);
    }

    /**
     * Adds a class or component to the written model (with the packages that hold it).
     */
    public void addElement(UmlElement element) {
        elements.add(element);
    }

    /**
     * Marks a package as shared with the users of the model.
     */
    public void addSharedPackage(BridgePackage bridgePackage) {
        sharedPackages.add(bridgePackage);
    }

    /**
     * The model as xmi transformation model (format above).
     */
    public Document createDocument() {
        Document document = DomUtilities.newDocument();
        Element root = document.createElementNS(null, "xmiTransformationModel");
        root.setAttributeNS(XMLNS_NAMESPACE, "xmlns:xmi", AbstractUmlElement.XMI_NAMESPACE);
        root.setAttributeNS(XMLNS_NAMESPACE, "xmlns:uml", UML_NAMESPACE);
        root.setAttributeNS(XMLNS_NAMESPACE, "xmlns:ebp", PROFILE_NAMESPACE);
        root.setAttributeNS(AbstractUmlElement.XMI_NAMESPACE, "xmi:id", getModelId());
        root.setAttribute("name", name);
        if (libraryImport) {
            root.setAttribute("libraryImport", "true");
        }
        document.appendChild(root);

        List<UmlElement> written = getWrittenElements();
        Element datamodel = document.createElementNS(null, "datamodel");
        root.appendChild(datamodel);
        appendOwnedElements(datamodel, model.getOrigin(), written, document);

        Element stereotypes = document.createElementNS(null, "stereotypes");
        root.appendChild(stereotypes);
        for (UmlElement element : written) {
            appendStereotypes(stereotypes, element, document);
        }

        Element shareTable = document.createElementNS(null, "shareTable");
        root.appendChild(shareTable);
        for (BridgePackage sharedPackage : sharedPackages) {
            Element share = document.createElementNS(null, "share");
            share.setAttribute("sharedPackage", sharedPackage.getXmiID());
            shareTable.appendChild(share);
        }
        return document;
    }

    /**
     * The added elements and the packages that hold them (below the origin), owners first.
     */
    private List<UmlElement> getWrittenElements() {
        Set<UmlElement> written = new LinkedHashSet<>();
        for (UmlElement element : elements) {
            List<UmlElement> chain = new ArrayList<>();
            for (UmlElement current = element; current != null && current != model.getOrigin(); current = current.getOwningPackage()) {
                chain.add(0, current);
            }
            written.addAll(chain);
        }
        return new ArrayList<>(written);
    }

    private void appendOwnedElements(Element parent, BridgePackage owner, List<UmlElement> written, Document document) {
        for (UmlElement element : written) {
            BridgePackage owningPackage = element.getOwningPackage();
            boolean owned = owningPackage == owner || (owner == model.getOrigin() && owningPackage == null);
            if (owned && element instanceof AbstractUmlElement) {
                Element xmi = ((AbstractUmlElement) element).toXMI(document, helpers.getXmiIDFactory());
                parent.appendChild(xmi);
                if (element instanceof BridgePackage) {
                    appendOwnedElements(xmi, (BridgePackage) element, written, document);
                }
            }
        }
    }

    /**
     * The stereotype applications of the element and of the attributes, operations and
     * parameters of a class.
     */
    private void appendStereotypes(Element stereotypes, UmlElement element, Document document) {
        List<AbstractUmlElement> stereotyped = new ArrayList<>();
        if (element instanceof AbstractUmlElement) {
            stereotyped.add((AbstractUmlElement) element);
        }
        if (element instanceof BridgeClass) {
            for (TypedElement attribute : ((BridgeClass) element).getElements()) {
                stereotyped.add((AbstractUmlElement) attribute);
            }
            for (BridgeOperation operation : ((BridgeClass) element).getOperations()) {
                stereotyped.add(operation);
                stereotyped.addAll(operation.getParameters());
            }
        }
        for (AbstractUmlElement umlElement : stereotyped) {
            BridgeStereotype stereotype = umlElement.getStereotype();
            if (stereotype != null) {
                Element application = document.createElementNS(PROFILE_NAMESPACE, "ebp:" + stereotype.getName());
                application.setAttributeNS(AbstractUmlElement.XMI_NAMESPACE, "xmi:id", umlElement.getXmiID() + "_" + stereotype.getName());
                application.setAttribute("base_Element", umlElement.getXmiID());
                stereotypes.appendChild(application);
            }
        }
    }
}
