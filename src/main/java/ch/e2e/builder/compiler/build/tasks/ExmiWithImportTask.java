/*
 * Builds the bridge XMI with imports: it takes the document's bridge XMI, appends an XMI_imports
 * element, and writes the result. That element holds copies of the elements the document's
 * includes reference, plus an idtable of the source documents. executeTask calls
 * createXmiDocument, whose importDependingFiles walks each included file through findElement and
 * findDependingElements, recursing over attributes, children, idrefs, subclasses and REST response
 * definitions. The walk methods share three collections passed down each call: the visited ID
 * list, the map of top-level elements to copy, and a cache of ImportDocument wrappers by document
 * ID. Elements are copied only after the walk ends, so removals made during it decide what stays
 * top-level.
 */
package ch.e2e.builder.compiler.build.tasks;

import ch.e2e.builder.base.message.SendStatusEvent;
import ch.e2e.builder.compiler.build.BuildException;
import ch.e2e.builder.compiler.build.types.ImportDocument;
import ch.e2e.builder.compiler.document.DependsFile;
import ch.e2e.builder.compiler.document.IncludesFile;
import ch.e2e.builder.compiler.document.UmlDocument;
import ch.e2e.builder.compiler.error.DefaultCompilerError;
import ch.e2e.dom.DomUtilities;
import ch.e2e.event.EventController;
import ch.e2e.logging.PerformanceLogger;
import ch.e2e.util.VersionChecker;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/*
 * Creates the bridge XMI file. Bridge XMI includes the imported elements from
 * the other EXMI files.
 */
public class ExmiWithImportTask extends CompilerTask {

	/**
	 * Supplied by the caller; when set, it is used instead of the bridge XMI file, and executeTask
	 * adds the import section to it in place.
	 */
	private Document sourceDocument;
	private File dest;

	/**
	 * After the base propagation, this task's errors are also added to the document's EXMI error
	 * handler, which is then serialized; without a UmlDocument only the base step runs.
	 */
	@Override
	protected void propagateErrors() {
		super.propagateErrors();
		if (getUmlDocument() != null) {
			getErrorHandler().addTo(getUmlDocument().getEXMIErrorHandler());
			getUmlDocument().getEXMIErrorHandler().serialize(false);
		}
	}

	public void setSourceDocument(Document doc) {
		sourceDocument = doc;
	}

	/**
	 * Prefers the explicitly set document; otherwise parses the document's bridge XMI file, and
	 * yields null when no UmlDocument is set or the file does not exist.
	 */
	public Document getSourceDocument() throws ParserConfigurationException, SAXException, IOException {
		Document source = sourceDocument;
		if ((source == null) && (getUmlDocument() != null)) {
			source = getSourceFromBridgeXmiFile();
		}
		return (source);
	}

	private Document getSourceFromBridgeXmiFile() throws IOException, SAXException, ParserConfigurationException {
		File sourceFile;
		Document source = null;

		if (getUmlDocument() != null) {
			sourceFile = getUmlDocument().getBridgeXmiFile();
			if ((sourceFile != null) && (sourceFile.exists())) {
				source = DomUtilities.parse(sourceFile, false, false, false);
			}
		}
		return (source);
	}

	public File getDest() {
		return dest;
	}

	public void setDest(File dest) {
		this.dest = dest;
	}

	/**
	 * A SAXParseException is recorded as a compiler error and the task ends normally; any other
	 * exception is shown as fatal and rethrown wrapped in a BuildException.
	 */
	@Override
	protected void executeTask(int dependencyLevel) throws BuildException {
		Document sourceDoc;
		Document resultDoc;
		HashMap<String, String> parameters;
		SendStatusEvent event;
		DefaultCompilerError error;

		// get the document
		UmlDocument umlDocument = getUmlDocument();
		if (umlDocument == null) {
			throw new BuildException("UmlDocument not defined for task: " + getClass().getSimpleName());
		}

		parameters = new HashMap<String, String>();
		parameters.put("document.name", umlDocument.getDocumentName());
		parameters.put("absolute path", umlDocument.getAbsolutePath());

		event = new SendStatusEvent(this, "status.creating.bridge.xmi", parameters);
		EventController.fire(event);

		try {
			// get source
			sourceDoc = getSourceDocument();
			if (sourceDoc == null) {
				throw new BuildException("Unable to find source for compiler task: " + getClass().getSimpleName());
			}

			// replace source with new document
			resultDoc = createXmiDocument(sourceDoc);
			// createXmiDocument returns the very object it was given, so the source document now
			// holds the import section; the xuml prefix is declared on its root before writing.
			resultDoc.getDocumentElement().setAttribute("xmlns:xuml", "http://scheer-group.com/xuml");
			// The bridge-with-imports file is always written; dest only receives an extra copy.
			DomUtilities.serialize(umlDocument.getBridgeXmiWithImportsFile(), resultDoc, false);
			if (getDest() != null) {
				DomUtilities.serialize(getDest(), resultDoc, true);
			}
			printResult(resultDoc);
		} catch (SAXParseException ex) {
			error = new DefaultCompilerError("error.could.not.parse.document", parameters);
			getErrorHandler().error(error);
		} catch (Exception ex) {
			showFatalError(ex.getMessage() == null ? "null" : ex.getMessage());
			throw new BuildException(ex);
		}
	}

	private DependsFile getDependsFile() {
		return (getUmlDocument().getDocumentInfo().getDependsFile());
	}

	/*
	 * Creates the bridge XMI file as source for the compiler.
	 *
	 */
	private Document createXmiDocument(Document xmlDocument) throws IOException, ParserConfigurationException, SAXException {
		long start = PerformanceLogger.start("BridgeXmiFile.createXmiDocument", getUmlDocument().getAbsolutePath());
		
		// The section is appended as the root's last child only after it is completely filled.
		Element imports = xmlDocument.createElement("XMI_imports");
		
		importDependingFiles(imports);
		
		xmlDocument.getDocumentElement().appendChild(imports);
		PerformanceLogger.stop("BridgeXmiFile.createXmiDocument", getUmlDocument().getAbsolutePath(), start);
		return (xmlDocument);
	}

	private void importDependingFiles(Element imports) throws IOException, ParserConfigurationException, SAXException {
		HashMap<String, Element> elementsToImport;
		HashMap<String, ImportDocument> importedDocuments;
		
		Element idtable = imports.getOwnerDocument().createElement("idtable");
		imports.appendChild(idtable);
		
		importedDocuments = new HashMap<String, ImportDocument>();
		
		// Seeding the bridge base document into the cache puts it in the idtable even when nothing
		// is imported from it.
		UmlDocument bridgeBase = getUmlDocumentFactory().getBridgeBaseDocument();
		importedDocuments.put(bridgeBase.getUniqueId(), new ImportDocument(bridgeBase));

		// add imported elements
		ArrayList<String> importedIDs = new ArrayList<String>();
		// Includes are read before library imports below, so a library element already reached
		// through an include is not added a second time.
		elementsToImport = new HashMap<String, Element>();

		// read the imports
		for (IncludesFile includesFile : getDependsFile().getIncludesFiles().values()) {
			readDependingFile(includesFile, importedIDs, elementsToImport, importedDocuments);
		}

		// read library imports, but only if needed
		readImportedLibraryElements(importedIDs, elementsToImport, importedDocuments);
		importElements(elementsToImport, imports);

		// Each cached document gets an entry, including ones skipped by the existence or version
		// check and ones reached only through a '|' reference; HashMap order leaves the entry
		// order unspecified.
		for (ImportDocument importDocument : importedDocuments.values()) {
			Element file = imports.getOwnerDocument().createElement("file");
			file.setAttribute("id", importDocument.getUmlDocument().getUniqueId());
			file.setAttribute("name", importDocument.getUmlDocument().getOriginalFile().getName());
			file.setAttribute("path", importDocument.getUmlDocument().getAbsolutePath());
			idtable.appendChild(file);
		}
	}

	/**
	 * The include contributes only when the factory knows its ID, the document exists and
	 * VersionChecker accepts its XMI version against "2.1".
	 */
	private void readDependingFile(IncludesFile includesFile, ArrayList<String> importedIDs, HashMap<String, Element> elementsToImport,
			HashMap<String, ImportDocument> importedDocuments) throws IOException, ParserConfigurationException, SAXException {
		ImportDocument importedDocument;

		importedDocument = getImportDocument(includesFile.getUmlFileID(), importedDocuments);
		if ((importedDocument != null) && importedDocument.exists()) {
			if (VersionChecker.checkVersion("2.1", importedDocument.getXmiVersion())) {
				findElementsToImport(importedDocument, importedIDs, elementsToImport, includesFile, importedDocuments);
				addLibraryElements(importedDocument, importedIDs, elementsToImport);
			}
		}
	}
	
	/**
	 * On a cache miss the factory is asked and a new wrapper cached; an unknown ID returns null
	 * and is not cached, so later calls ask the factory again.
	 */
	private ImportDocument getImportDocument(String umlFileID, HashMap<String, ImportDocument> importedDocuments) {
		ImportDocument importedDocument;
		UmlDocument importedUmlDocument;

		importedDocument = importedDocuments.get(umlFileID);
		if (importedDocument == null) {
			importedUmlDocument = getUmlDocumentFactory().getUmlDocumentById(umlFileID);
			if (importedUmlDocument != null) {
				importedDocument = new ImportDocument(importedUmlDocument);
				importedDocuments.put(umlFileID, importedDocument);
			}
		}
		return (importedDocument);
	}
		
	private void findElementsToImport(ImportDocument importDocument, ArrayList<String> importedIDs, HashMap<String, Element> elementsToImport,
			IncludesFile includesFile, HashMap<String, ImportDocument> importedDocuments) throws IOException, ParserConfigurationException, SAXException {
		for (String id : includesFile.getXmiElementIDs()) {
			findElement(importDocument, id, importedIDs, elementsToImport, importedDocuments);
		}
	}

	/*
	 * Adds the element with the given id, or its enclosing element, to the
	 * elements to import together with the elements it depends on.
	 */
	private void findElement(ImportDocument importDocument, String id, ArrayList<String> importedIDs, HashMap<String, Element> elementsToImport,
			HashMap<String, ImportDocument> importedDocuments) throws IOException, ParserConfigurationException, SAXException {
		String type;
		String elementType;
		Element importedElement;

		// The visited check uses the requested ID, but below the element may be replaced by an
		// enclosing one, and it is that enclosing ID which gets recorded.
		if (!importedIDs.contains(id)) {
			importedElement = importDocument.getElement(id);
			if (importedElement != null) {
				type = importedElement.getLocalName();
				if (type != null) {
					/*
					 * Methods and attributes are returned with id of the class
					 * therefore move to the the class of the operation and
					 * return the id.
					 */
					if (type.equals("ownedOperation")) {
						Element parent = (Element) importedElement.getParentNode();
						elementType = parent.getAttribute("xmi:type");
						// Climbs while the parent is a class or interface: an operation of class B
						// nested in class A inside a package ends at A; an operation whose parent
						// is neither stays itself.
						while ("uml:Class".equals(elementType) || "uml:Interface".equals(elementType)) {
							importedElement = parent;
							type = importedElement.getLocalName();
							parent = (Element) importedElement.getParentNode();
							elementType = parent.getAttribute("xmi:type");
						}
					}
					while (type.startsWith("nested")) {
						importedElement = (Element) importedElement.getParentNode();
						type = importedElement.getLocalName();
					}
				}

				/*
				 * Returns the xmi id of the element.
				 */
				id = importedElement.getAttribute("xmi:id");

				// Recording the element before scanning its dependencies lets reference cycles
				// back to it stop at the visited check.
				importedIDs.add(id);
				elementsToImport.put(id, importedElement);

				findDependingElements(importDocument, importedElement, importedIDs, elementsToImport, importedDocuments);
			}
		}
	}

	/*
	 * Finds all the elements referenced by this element. If needed the element
	 * are recursively read.
	 */
	private void findDependingElements(ImportDocument importDocument, Element importedElement, ArrayList<String> importedIDs,
			HashMap<String, Element> elementsToImport, HashMap<String, ImportDocument> importedDocuments)
					throws IOException, ParserConfigurationException, SAXException {
		NamedNodeMap attributes;
		Attr attribute;
		Iterator<Element> it;
		NodeList responseDefinitions;
		String definitionElementId; 
		Element definitionElement; 
		
		
		// Every attribute except xmi:id is tried as a reference; findReferencedElement ignores
		// values that match neither form it knows.
		attributes = importedElement.getAttributes();
		int length = attributes.getLength();

		for (int i = 0; i < length; i++) {
			attribute = (Attr) attributes.item(i);
			if (!attribute.getName().equals("xmi:id")) {
				findReferencedElement(importDocument, importedIDs, elementsToImport, importedDocuments, attribute);
			}
		}

		for (Iterator<Element> childIt = DomUtilities.elementIterator(importedElement.getChildNodes()); childIt.hasNext();) {
			Element child = childIt.next();

			String childId = child.getAttribute("xmi:id");
			
			// getAttribute returns an empty string for a child without xmi:id. For a uml:Usage,
			// each such child triggers an import of the usage's supplier attribute, and a supplier
			// child also has its xmi:idref imported.
			if ("".equals(childId) && "uml:Usage".equals(importedElement.getAttribute("xmi:type"))) {
				//if the end1 of a usage doesn't have an id, add the supplier to the elements to be imported.
				if ("supplier".equals(child.getLocalName())) {
					findElement(importDocument, child.getAttribute("xmi:idref"), importedIDs, elementsToImport, importedDocuments);
				}
				findElement(importDocument, importedElement.getAttribute("supplier"), importedIDs, elementsToImport, importedDocuments);
			}

			/*
			 * Try to remove, if no element to delete then it is a new child
			 * element and the ID has not yet been reached. Children without an id are always
			 * scanned.
			 */
			if (elementsToImport.remove(childId) == null) {
				// Reached when the child was not a top-level import. A removed child is not
				// rescanned: its references were followed when it was first imported, and it now
				// travels inside this element's deep copy. Each anonymous child adds an empty
				// string to the visited list.
				if ("".equals(childId) || !importedIDs.contains(childId)) {
					importedIDs.add(childId);
					findDependingElements(importDocument, child, importedIDs, elementsToImport, importedDocuments);
				}
			}

			if (child.hasAttribute("xmi:idref")) {
				attribute = child.getAttributeNode("xmi:idref");
				findReferencedElement(importDocument, importedIDs, elementsToImport, importedDocuments, attribute);
			}
		}
		// Subclasses reported by the ImportDocument are imported together with their own
		// dependencies.
		ArrayList<String> subclasses = importDocument.getSubclasses(importedElement.getAttribute("xmi:id"));
		for (String subclass : subclasses) {
			findElement(importDocument, subclass, importedIDs, elementsToImport, importedDocuments);
		}

		// If the element is an interface, add all REST response definitions of the document to the import section.
		if ("uml:Interface".equals(importedElement.getAttribute("xmi:type"))) {
			try {
				// The XPath searches the whole owning document, so each interface reached asks for
				// every element with an ebp:RESTResponseDefinition child; those already recorded
				// are skipped by the visited check.
				responseDefinitions = (NodeList) DomUtilities.evaluate(importedElement.getOwnerDocument().getDocumentElement(), 
						"//*[ebp:RESTResponseDefinition]", XPathConstants.NODESET);
				for (it = DomUtilities.elementIterator(responseDefinitions); it.hasNext();) {
					definitionElement = it.next();
					definitionElementId = definitionElement.getAttribute("xmi:id");
					findElement(importDocument, definitionElementId, importedIDs, elementsToImport, importedDocuments);
				}
			} catch (XPathExpressionException e) {
				//the hardcoded expression shouldn't throw and exception.
				//Therefore we do not run into catch block.
				Logging.logger.severe("XPath failed even though it really shouldn't");
				Logging.logger.throwing(ExmiWithImportTask.class.getName(), "findDependingElements", e);
			}
		}
	}

	/**
	 * A value starting with the document's UML prefix is looked up in the same document. Otherwise
	 * the text before a '|' names another document: for "D7|E12" the document with ID "D7" is
	 * fetched and cached, so it also lands in the idtable, and the full value "D7|E12" is looked
	 * up in it. Values of neither form are ignored.
	 */
	private void findReferencedElement(ImportDocument importDocument, ArrayList<String> importedIDs, HashMap<String, Element> elementsToImport,
			HashMap<String, ImportDocument> importedDocuments, Attr attribute) throws IOException, ParserConfigurationException, SAXException {
		String value;
		int index;
		String id;
		ImportDocument dependingImport;

		if (attribute.getValue().startsWith(importDocument.getUmlPrefix())) {
			findElement(importDocument, attribute.getValue(), importedIDs, elementsToImport, importedDocuments);
		} else {
			value = attribute.getValue();
			index = value.indexOf('|');
			if (index != -1) {
				id = value.substring(0, index);
				dependingImport = getImportDocument(id, importedDocuments);
				if (dependingImport != null) {
					findElement(dependingImport, attribute.getValue(), importedIDs, elementsToImport, importedDocuments);
				}
			}
		}
	}

	/**
	 * Library elements become top-level imports without any dependency scan, and only if their ID
	 * has not been visited.
	 */
	private void addLibraryElements(ImportDocument importedDocument, ArrayList<String> importedIDs, HashMap<String, Element> elementsToImport)
			throws IOException, ParserConfigurationException, SAXException {
		for (String id : importedDocument.getLibraryElements().keySet()) {
			if (!importedIDs.contains(id)) {
				importedIDs.add(id);
				elementsToImport.put(id, importedDocument.getLibraryElements().get(id));
			}
		}
	}
	
	/**
	 * Only mounted documents that the factory knows and that are flagged as library import
	 * documents contribute, with no existence or version check; the wrapper cannot be null because
	 * the factory lookup already succeeded.
	 */
	private void readImportedLibraryElements(ArrayList<String> importedIDs, HashMap<String, Element> elementsToImport,
			HashMap<String, ImportDocument> importedDocuments) throws IOException, ParserConfigurationException, SAXException {
		UmlDocument document;
		ImportDocument importedDocument;
		
		for (String id : getDependsFile().getMountedDocuments()) {
			document = getUmlDocumentFactory().getUmlDocumentById(id);
			if ((document != null) && document.getDocumentInfo().isLibraryImportDocument()) {
				importedDocument = getImportDocument(id, importedDocuments);
				addLibraryElements(importedDocument, importedIDs, elementsToImport);
			}
		}
	}

	/*
	 * Creates the import section from the element. It adds the location of
	 * where the element was found.
	 */
	private void importElements(HashMap<String, Element> elementsToImport, Element imports) {
		Node importElement;
		String location;
		Element locationElement;

		for (Element element : elementsToImport.values()) {
			// The location is taken from the source element, since the copy made by importNode has
			// no parents.
			location = createLocation(element);
			importElement = imports.getOwnerDocument().importNode(element, true);

			// The location element becomes the copy's first child, or its only child when the copy
			// is empty.
			locationElement = imports.getOwnerDocument().createElementNS("http://e2e.ch/bridge/profile", "ebp:errorLocation");
			locationElement.setAttribute("value", location);
			if (importElement.hasChildNodes()) {
				importElement.insertBefore(locationElement, importElement.getFirstChild());
			} else {
				importElement.appendChild(locationElement);
			}

			// append the imported element to the import subelement
			imports.appendChild(importElement);
		}
	}

	/*
	 * Creates the location path to the provided element.
	 */
	private String createLocation(Element element) {
		String xmiId;
		
		// Prepends each ancestor's non-empty xmi:id with a '~' separator, outermost first: element
		// "E3" inside "P1" inside "M0" yields "M0~P1~E3". Ancestors without an ID are skipped, and
		// the loop ends at the Document node, which is not an Element.
		StringBuilder location = new StringBuilder(element.getAttribute("xmi:id"));
		for (Node parent = element.getParentNode(); parent instanceof Element; parent = parent.getParentNode()) {
			xmiId = ((Element) parent).getAttribute("xmi:id");
			if (xmiId.length() > 0) {
				location.insert(0, xmiId + '~');
			}
		}
		return (location.toString());
	}

	/**
	 * Up to date only if the target exists and is newer than this document's bridge XMI file.
	 * Every included document must be found, and its bridge XMI file must also be older than the
	 * target. A missing bridge XMI file has lastModified 0, so it counts as older.
	 */
	@Override
	public boolean isUpToDate() {
		long srcModified;
		long targetModified;
		boolean upToDate = false;
		File targetFile;
		Iterator<IncludesFile> includesFiles;
		IncludesFile includesFile;
		UmlDocument includeDoc;

		if (getUmlDocument() != null) {
			targetFile = getUmlDocument().getBridgeXmiWithImportsFile();
			if (targetFile.exists()) {
				includesFiles = getDependsFile().getIncludesFiles().values().iterator();
				srcModified = getUmlDocument().getBridgeXmiFile().lastModified();
				targetModified = targetFile.lastModified();
				upToDate = targetModified > srcModified;
				while (upToDate && includesFiles.hasNext()) {
					includesFile = includesFiles.next();
					includeDoc = getUmlDocumentFactory().getUmlDocumentById(includesFile.getUmlFileID());
					upToDate = (includeDoc != null && includeDoc.getBridgeXmiFile().lastModified() < targetModified);
				}
			}
		}
		return (upToDate);
	}
}
