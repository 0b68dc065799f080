package ch.e2e.builder.compiler.document.importer;

import ch.e2e.builder.compiler.models.EBMClass;
import ch.e2e.builder.compiler.models.EBMHelper;
import ch.e2e.builder.compiler.models.EBMModels;
import ch.e2e.builder.compiler.uml.BridgeAttribute;
import ch.e2e.builder.compiler.uml.BridgeClass;
import ch.e2e.builder.compiler.uml.BridgeOperation;
import ch.e2e.builder.compiler.uml.BridgePackage;
import ch.e2e.builder.compiler.uml.BridgeParameter;
import ch.e2e.builder.compiler.uml.BridgeStereotype;
import ch.e2e.builder.compiler.uml.Comment;
import ch.e2e.builder.compiler.uml.DataModel;
import ch.e2e.builder.compiler.uml.Direction;
import ch.e2e.builder.compiler.uml.Helpers;
import ch.e2e.builder.compiler.uml.Multiplicity;
import ch.e2e.builder.compiler.uml.TypedElement;
import ch.e2e.builder.compiler.uml.UmlElement;
import ch.e2e.dom.DomUtilities;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;

/**
 * An IDL (the interface of a library or service) imported as a UML import model: its
 * {@link DataModel} holds a root package named after the IDL, the IDL's packages, classes,
 * attributes, operations and parameters.
 * <p>
 * The XML IDL read here (also the IDL of a library, see Library); elements in the namespace
 * http://scheer-group.com/xuml/idl, matched by local name:
 * <pre>
 * &lt;idl:idl xmlns:idl="http://scheer-group.com/xuml/idl" name="Shop"&gt;
 *   &lt;idl:import name="Common"/&gt;
 *   &lt;idl:package name="urn:Types/Orders"&gt;
 *     &lt;idl:class id="Order" name="Order" abstract="false"&gt;
 *       &lt;idl:comment&gt;An order.&lt;/idl:comment&gt;
 *       &lt;idl:attribute name="id" type="E2E Bridge Base.xml#String" multiplicity="0..1"/&gt;
 *       &lt;idl:operation id="Order.find" name="find" static="true"&gt;
 *         &lt;idl:parameter name="id" type="E2E Bridge Base.xml#String" direction="in"/&gt;
 *         &lt;idl:parameter name="orders" type="http://www.e2e.ch/bridge/types/Array" elementType="Order" direction="return"/&gt;
 *       &lt;/idl:operation&gt;
 *     &lt;/idl:class&gt;
 *   &lt;/idl:package&gt;
 * &lt;/idl:idl&gt;
 * </pre>
 * <ul>
 * <li>import: an IDL model whose classes this one uses (by name).</li>
 * <li>package name: a '/'-separated package path below the root package; a leading "urn:" is
 * dropped.</li>
 * <li>class and operation ids: the ids by which models refer to them
 * ("libs/&lt;L&gt;.library.json#&lt;id&gt;"); every element may hold a comment.</li>
 * <li>type: the id of a class of this IDL or of an imported one, or "&lt;model&gt;#&lt;xmi id&gt;" of an
 * element of the bundled base model (e.g. "E2E Bridge Base.xml#String"); the type
 * http://www.e2e.ch/bridge/types/Array stands for an array of elementType.</li>
 * <li>multiplicity: "1" or "1..1" (the default), "0..1", "0..*" or "*"; an array is "0..*".</li>
 * <li>direction: in (the default), out, inout or return; static and abstract: true or false.</li>
 * </ul>
 * The ids of the model elements are "&lt;name&gt;_&lt;n&gt;" in the order the elements are made, so
 * that every reader of the same IDL gets the same ids.
 */
public class IDLImportSource {

  /**
   * The model elements of the IDL, found by their origin.
   */
  public static class ElementMaps {
    /** IDL object (DOM element or JSON object) to model element. */
    public final HashMap<Object, UmlElement> allElements = new LinkedHashMap<>();
    /** IDL class id to class. */
    public final HashMap<String, UmlElement> allClasses = new LinkedHashMap<>();
    /** IDL id to class or operation. */
    public final HashMap<String, UmlElement> allReferableElements = new LinkedHashMap<>();
    /** IDL object to attribute or parameter. */
    public final HashMap<Object, TypedElement> typedElements = new LinkedHashMap<>();
  }

  private static final String ARRAY_TYPE = "http://www.e2e.ch/bridge/types/Array";

  private final String name;
  private final Element idl;
  private final File importFolder;
  private final Helpers helpers;
  private final ImportModel importModel;
  private DataModel dataModel;
  private ElementMaps elementMaps;

  /**
   * An IDL read from XML.
   */
  public IDLImportSource(String name, Element idl, File importFolder, Helpers helpers) {
    this.name = name;
    this.idl = idl;
    this.importFolder = importFolder;
    this.helpers = helpers;
    this.importModel = new ImportModel(new File(importFolder, name + ".import.xml"), helpers);
    helpers.getXmiIDFactory().setGlobalPrefix(name + "_");
  }

  /**
   * An IDL whose model a subclass fills (see {@link #fillDataModel}).
   */
  public IDLImportSource(String name, File importFolder, Helpers helpers) {
    this(name, null, importFolder, helpers);
  }

  /**
   * The name of the IDL model (the library name).
   */
  public String getName() {
    return name;
  }

  public Helpers getHelpers() {
    return helpers;
  }

  public ImportModel getImportModel() {
    return importModel;
  }

  /**
   * The names of the IDL models this one imports.
   */
  public Iterable<String> getImportedModels() {
    List<String> names = new ArrayList<>();
    for (Element element : children(idl, "import")) {
      names.add(element.getAttribute("name"));
    }
    return names;
  }

  /**
   * The IDL models this one imports, known by name (their content comes from their own sources).
   */
  public Iterable<IDLImportSource> getImportedElements() {
    List<IDLImportSource> imported = new ArrayList<>();
    for (String importedName : getImportedModels()) {
      imported.add(new IDLImportSource(importedName, importFolder, new Helpers()));
    }
    return imported;
  }

  /**
   * The data model of the IDL, made on the first call; the types of the typed elements are
   * resolved against the IDL's own classes and the base model.
   */
  public DataModel getDataModel() {
    if (dataModel == null) {
      dataModel = new DataModel(name, importModel.getModule(), importModel.isCreate(), helpers);
      elementMaps = new ElementMaps();
      fillDataModel(dataModel, elementMaps);
      resolveTypes(elementMaps.allClasses);
    }
    return dataModel;
  }

  public ElementMaps getElementMaps() {
    getDataModel();
    return elementMaps;
  }

  /**
   * Gives the typed elements still without type the classes they name among the given ones (the
   * classes of this IDL and of the IDLs it imports, by IDL id).
   */
  public void replaceUsingImportedClasses(HashMap<String, UmlElement> allClasses) {
    getDataModel();
    resolveTypes(allClasses);
  }

  private void resolveTypes(HashMap<String, UmlElement> classes) {
    for (Map.Entry<Object, TypedElement> entry : elementMaps.typedElements.entrySet()) {
      if (entry.getValue().getTypeClass() == null) {
        UmlElement type = findType(entry.getKey(), classes);
        if (type instanceof BridgeClass) {
          entry.getValue().setTypeClass((BridgeClass) type);
        }
      }
    }
  }

  /**
   * Fills the data model from the XML IDL and returns its root package.
   */
  protected BridgePackage fillDataModel(DataModel dataModel, ElementMaps elementMaps) {
    BridgeStereotype repository = helpers.getStereotypeFactory().getStereotype("Repository");
    BridgePackage rootPackage = helpers.getPackagesFactory().createPackages(dataModel.getName(), dataModel.getModel().getOrigin(), repository);
    rootPackage.setModule(dataModel.getModule());
    dataModel.addPackage(rootPackage);
    dataModel.addSharedPackage(rootPackage);
    for (Element packageElement : children(idl, "package")) {
      BridgePackage bridgePackage = helpers.getPackagesFactory().createPackages(removeNamespaceURN(packageElement.getAttribute("name")), rootPackage, repository);
      bridgePackage.setModule(dataModel.getModule());
      dataModel.addPackage(bridgePackage);
      elementMaps.allElements.put(packageElement, bridgePackage);
      for (Element classElement : children(packageElement, "class")) {
        addClass(classElement, bridgePackage, dataModel, elementMaps);
      }
    }
    addClassesToDataModel(dataModel, elementMaps.allElements);
    return rootPackage;
  }

  private void addClass(Element classElement, BridgePackage bridgePackage, DataModel dataModel, ElementMaps elementMaps) {
    BridgeClass bridgeClass = new BridgeClass(classElement.getAttribute("name"), getComment(classElement), null, helpers);
    bridgeClass.setOwningPackage(bridgePackage);
    bridgeClass.setModule(dataModel.getModule());
    bridgeClass.setAbstract(DomUtilities.getBoolean(classElement, "abstract", false));
    String id = classElement.getAttribute("id");
    elementMaps.allClasses.put(id, bridgeClass);
    elementMaps.allReferableElements.put(id, bridgeClass);
    elementMaps.allElements.put(classElement, bridgeClass);
    for (Element attributeElement : children(classElement, "attribute")) {
      BridgeAttribute attribute = new BridgeAttribute(attributeElement.getAttribute("name"), getComment(attributeElement), null, helpers);
      bridgeClass.addAttribute(attribute);
      attribute.setModule(dataModel.getModule());
      attribute.setMultiplicity(getMultiplicity(attributeElement));
      elementMaps.typedElements.put(attributeElement, attribute);
      elementMaps.allElements.put(attributeElement, attribute);
    }
    for (Element operationElement : children(classElement, "operation")) {
      BridgeOperation operation = new BridgeOperation(operationElement.getAttribute("name"), getComment(operationElement), null, helpers);
      bridgeClass.addOperation(operation);
      operation.setModule(dataModel.getModule());
      operation.setStatic(DomUtilities.getBoolean(operationElement, "static", false));
      if (operationElement.hasAttribute("id")) {
        elementMaps.allReferableElements.put(operationElement.getAttribute("id"), operation);
      }
      elementMaps.allElements.put(operationElement, operation);
      for (Element parameterElement : children(operationElement, "parameter")) {
        BridgeParameter parameter = new BridgeParameter(parameterElement.getAttribute("name"), getComment(parameterElement), null, helpers);
        operation.addParameter(parameter);
        parameter.setModule(dataModel.getModule());
        parameter.setDirection(parameterElement.hasAttribute("direction")
            ? Direction.valueOf(parameterElement.getAttribute("direction").toUpperCase()) : Direction.IN);
        parameter.setMultiplicity(getMultiplicity(parameterElement));
        elementMaps.typedElements.put(parameterElement, parameter);
        elementMaps.allElements.put(parameterElement, parameter);
      }
    }
  }

  private Comment getComment(Element element) {
    StringBuilder text = new StringBuilder();
    for (Element comment : children(element, "comment")) {
      text.append(comment.getTextContent());
    }
    return new Comment(text.toString(), helpers);
  }

  /**
   * The multiplicity of an attribute or parameter; null for the default (1..1).
   */
  private Multiplicity getMultiplicity(Element element) {
    String multiplicity = element.getAttribute("multiplicity");
    if (multiplicity.isEmpty() && ARRAY_TYPE.equals(element.getAttribute("type"))) {
      multiplicity = "0..*";
    }
    return getMultiplicity(multiplicity);
  }

  /**
   * The multiplicity of a text such as "0..1"; null for any other text.
   */
  protected static Multiplicity getMultiplicity(String multiplicity) {
    switch (multiplicity) {
    case "1":
    case "1..1":
      return Multiplicity.createMultiplicity(0);
    case "0..1":
      return Multiplicity.createMultiplicity(3);
    case "0..*":
    case "*":
      return Multiplicity.createMultiplicity(4);
    default:
      return null;
    }
  }

  /**
   * Adds the classes among the given elements to the data model.
   */
  protected void addClassesToDataModel(DataModel dataModel, Map<Object, UmlElement> elements) {
    for (UmlElement element : elements.values()) {
      if (element instanceof BridgeClass) {
        dataModel.addElement(element);
      }
    }
  }

  /**
   * The name without a leading "urn:".
   */
  protected String removeNamespaceURN(String name) {
    if (name == null) {
      return "";
    }
    return name.regionMatches(true, 0, "urn:", 0, 4) ? name.substring(4) : name;
  }

  /**
   * The class that the type of an attribute or parameter (an element of the XML IDL) names: a
   * class among the given ones by id, or a class of the base model by the xmi id after '#'; for
   * an array, its element type. Null when none is found.
   */
  protected UmlElement findType(Object original, HashMap<String, UmlElement> classes) {
    String type = getTypeFromOriginalObject(original);
    if (ARRAY_TYPE.equals(type)) {
      type = getArrayElementFromOriginalObject(original);
    }
    if (type == null || type.isEmpty()) {
      return null;
    }
    UmlElement result = classes.get(type);
    if (result == null && type.contains("#")) {
      String id = type.substring(type.indexOf('#') + 1);
      EBMModels models = EBMHelper.getModels();
      EBMClass ebmClass = models == null ? null : models.findById(EBMClass.class, id);
      result = ebmClass != null ? helpers.getElementHelper().getBridgeClass(null, ebmClass, null) : classes.get(id);
    }
    return result;
  }

  /**
   * The type an IDL attribute or parameter names (its type attribute); "" when unknown.
   */
  public String getTypeFromOriginalObject(Object element) {
    if (element instanceof Element) {
      return ((Element) element).getAttribute("type");
    }
    return "";
  }

  /**
   * The element type of an IDL attribute or parameter of the array type; null otherwise.
   */
  public String getArrayElementFromOriginalObject(Object element) {
    if (element instanceof Element && ARRAY_TYPE.equals(((Element) element).getAttribute("type"))) {
      String elementType = ((Element) element).getAttribute("elementType");
      return elementType.isEmpty() ? null : elementType;
    }
    return null;
  }

  /**
   * The child elements of the given local name (none for a null parent).
   */
  private static Iterable<Element> children(Element parent, String localName) {
    List<Element> result = new ArrayList<>();
    if (parent != null) {
      for (Iterator<Element> iterator = DomUtilities.elementIterator(parent.getChildNodes()); iterator.hasNext();) {
        Element child = iterator.next();
        if (localName.equals(child.getLocalName())) {
          result.add(child);
        }
      }
    }
    return result;
  }
}
