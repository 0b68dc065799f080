/*
 * Turns the XSLT result for one UML model into the bridge XMI document. It resolves the model's
 * external dependencies, rewrites cross-file references, stamps the XMI version, and writes the
 * result to the document's bridge XMI file and, when one is set, to an extra destination.
 * executeTask drives the run, and createBridgeXmiFile first builds a map from include file name to
 * absolute path through createDependencies. It then turns every href child element, and selected
 * xmi:idref child elements, into attributes on their parents, and deletes those children only
 * after both passes. The document's DependsFile is cleared and refilled on every run with included
 * documents, referenced element IDs and mounted documents.
 */
package ch.e2e.builder.compiler.build.tasks;

import ch.e2e.builder.base.message.SendStatusEvent;
import ch.e2e.builder.compiler.build.BuildErrorException;
import ch.e2e.builder.compiler.build.BuildException;
import ch.e2e.builder.compiler.document.DependsFile;
import ch.e2e.builder.compiler.document.UmlDocument;
import ch.e2e.builder.compiler.document.UmlDocumentFactory;
import ch.e2e.builder.compiler.error.DefaultCompilerWarning;
import ch.e2e.builder.compiler.tools.CompilerConstants;
import ch.e2e.dom.DomUtilities;
import ch.e2e.event.EventController;
import ch.e2e.io.FileUtilities;
import ch.e2e.logging.PerformanceLogger;
import ch.e2e.util.StringTools;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import javax.xml.transform.TransformerException;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class Xmi2ExmiAfterTask extends AfterXSLTTask {

    /**
     * Runs the inherited propagation first, then hands this task's collected errors and warnings,
     * including missing-include warnings, to the document's EXMI error handler and serializes that
     * handler. Nothing beyond the inherited step happens when no UmlDocument is set.
     */
    @Override
    protected void propagateErrors() {
        super.propagateErrors();
        if (getUmlDocument() != null) {
            getErrorHandler().addTo(getUmlDocument().getEXMIErrorHandler());
            getUmlDocument().getEXMIErrorHandler().serialize(false);
        }
    }

    /**
     * Input DOM produced by the preceding XSLT step, stored by setSourceDocument or setSource;
     * executeTask rewrites this same instance in place.
     */
    private Document sourceDocument;
    /**
     * Optional second output file; when null only the bridge XMI file is written, and
     * getResultLastModified falls back to that file.
     */
    private File dest;

    public Document getSourceDocument() {
        return sourceDocument;
    }

    public void setSourceDocument(Document source_document) {
        sourceDocument = source_document;
    }

    public File getDest() {
        return dest;
    }

    public void setDest(File dest) {
        this.dest = dest;
    }
    /**
     * Reference URIs that are never resolved as includes, so hrefs whose file part equals one of
     * them keep their original value. The list is filled once in the static block and copied for
     * each run, so additions made while processing one document do not build up here.
     */
    private static ArrayList<String> ignoredIncludes =
            new ArrayList<String>();

    /**
     * Fires a status event before any work, then rewrites the source, records the XMI version in
     * the document info, and serializes the output. resetLastModified in the finally block runs on
     * success and failure alike.
     */
    @Override
    protected void executeTask(int dependencyLevel) throws BuildException {
        UmlDocument mainDocument = getUmlDocument();
        if (mainDocument == null) {
            throw new BuildException(
                    "UmlDocument not defined for task: " + getClass().getSimpleName());
        }
        HashMap<String, String> parameters = new HashMap<String, String>();
        parameters.put("document.name", mainDocument.getDocumentName());
        parameters.put("absolute path", mainDocument.getAbsolutePath());
        // The status event carries the document name and absolute path under these two keys.
        SendStatusEvent status =
                new SendStatusEvent(this, "status.creating.bridge.xmi",
                parameters);
        EventController.fire(status);

        try {
            Document doc = getSourceDocument();
            if (doc == null) {
                throw new BuildException(
                        "Unable to find source for compiler task: " + getClass().getSimpleName());
            }
            doc = createBridgeXmiDocument(doc);
            // Must come before serialization: when the root has no version attribute,
            // getXmiVersion adds xmi:version="2.1" to it, so the written files carry that
            // attribute.
            String xmi_version = getXmiVersion(doc);
            getUmlDocument().getDocumentInfo().setXmiVersion(xmi_version);
            getUmlDocument().getDocumentInfo().serialize();
            // The optional destination receives the same content as the bridge XMI file written on
            // the next step.
            if (getDest() != null) {
                DomUtilities.serialize(getDest(), doc, true);
            }
            DomUtilities.serialize(mainDocument.getBridgeXmiFile(), doc, true);
            // The descriptor flag is refreshed only when the error handler holds no fatal errors.
            if (getErrorHandler().getFatalErrors().size() == 0) {
                mainDocument.setDescriptorIncluded(UmlDocument.isDescriptorIncluded(doc));
            }
        } catch (TransformerException ex) {
            throw new BuildException(ex);
        } catch (BuildErrorException be_ex) {
            // Caught ahead of the generic handler so it propagates unchanged, instead of being
            // reported as a fatal error and wrapped again.
            throw be_ex;
        } catch (Exception ex) {
            // Any other failure is first reported as a fatal error; the literal "null" keeps the
            // report non-empty when the exception has no message.
            showFatalError(ex.getMessage() == null ? "null" : ex.getMessage());
            throw new BuildException(ex);
        } finally {
            mainDocument.resetLastModified();
        }
    }

    private Document createBridgeXmiDocument(Document xslt_result_doc)
            throws TransformerException, IOException, XPathExpressionException {
        // The libraryImport flag is read from the root only when the document has child nodes; an
        // empty result counts as not being a library import.
        getUmlDocument().getDocumentInfo().setLibraryImportDocument(xslt_result_doc.hasChildNodes() && DomUtilities.getBoolean(xslt_result_doc.getDocumentElement(),
                "libraryImport", false));

        return createBridgeXmiFile(xslt_result_doc);
    }

    /**
     * Returns the XMI 1.x style xmi.version attribute if present, else the namespaced xmi:version.
     * If neither exists, the root is given xmi:version="2.1" and that value is returned.
     * hasAttribute is checked first because getAttribute returns an empty string for a missing
     * attribute.
     */
    private String getXmiVersion(Document xml_doc) {
        String xmi_version = null;
        Element xmi_element = xml_doc.getDocumentElement();
        if (xmi_element.hasAttribute("xmi.version")) {
            xmi_version = xmi_element.getAttribute("xmi.version");
        } else if (xmi_element.hasAttribute("xmi:version")) {
            xmi_version = xmi_element.getAttribute("xmi:version");
        }
        /*
         * set a version to the document if no version has been found
         */
        if (xmi_version == null) {
            xmi_version = "2.1";
            xmi_element.setAttribute("xmi:version", xmi_version);
        }
        return xmi_version;
    }

    /**
     * Rewrites the result DOM in place and records its dependencies. Element removal waits until
     * both the href scan and the xmi:idref scan have finished, so the parent lookups in
     * replaceHref and replaceIdref still see the unchanged tree.
     */
    private Document createBridgeXmiFile(Document resultDoc)
            throws IOException, TransformerException, XPathExpressionException {
        long start = PerformanceLogger.start(getClass().getSimpleName() + ".createBridgeXmiFile", getUmlDocument().getName());

        DependsFile dependsFile = getUmlDocument().getDocumentInfo().getDependsFile();
        // Clearing first means dependencies from an earlier build of this document never survive;
        // everything below refills the file.
        dependsFile.clear();
        dependsFile.setDependingOnBaseZip(DomUtilities.getBoolean(resultDoc.getDocumentElement(),
                "dependingOnBaseZip", false));

        if (resultDoc.getDocumentElement() != null) {
            // Stamps the root with this document's unique ID, the same kind of ID that replaceHref
            // puts in front of each resolved cross-file reference.
            resultDoc.getDocumentElement().setAttribute("xmifile.id", getUmlDocument().getUniqueId());
            HashMap<String, String> includes =
                    createDependencies(resultDoc, getUmlDocument().getOriginalFile().getParentFile(), dependsFile);

            // A fresh copy of the static ignore list for this run. Files found missing during the
            // run are appended to it, and the model's own file name is added so that hrefs
            // pointing back into the same model keep their raw value.
            ArrayList<String> unusableIncludes = new ArrayList<String>(ignoredIncludes);
            unusableIncludes.add(getUmlDocument().getOriginalFile().getName());
            ArrayList<Element> childrenToRemove = new ArrayList<Element>();

            XPath xPath = DomUtilities.newXPath();

            // Collects every href attribute anywhere in the document; replaceHref folds each
            // owning element into its parent.
            NodeList attributes = (NodeList) xPath.evaluate("//@href",
                    resultDoc.getDocumentElement(), XPathConstants.NODESET);

            for (int i = 0, length = attributes.getLength(); i < length; i++) {
                replaceHref(((Attr) attributes.item(i)).getOwnerElement(), includes, dependsFile,
                        childrenToRemove, unusableIncludes);
            }
            // Second pass over xmi:idref attributes; only elements whose names appear in
            // idReftoReplace are folded into their parent.
            attributes = (NodeList) DomUtilities.evaluate(resultDoc.getDocumentElement(), "//@xmi:idref", XPathConstants.NODESET);
            for (int i = 0, length = attributes.getLength(); i < length; i++) {
                replaceIdref(((Attr) attributes.item(i)).getOwnerElement(), childrenToRemove);
            }

            // Detaches every folded child now that both passes have read its parent.
            for (Element element : childrenToRemove) {
                element.getParentNode().removeChild(element);
            }

            // Each resolved include path is also registered as a mounted document, whether or not
            // any href referenced it; paths the factory cannot load are skipped.
            for (String filename : includes.values()) {
                UmlDocument d = getUmlDocumentFactory().
                        getUmlDocument(filename);
                if (d != null) {
                    dependsFile.addMountedDocument(d);
                }
            }
        }
        PerformanceLogger.stop(getClass().getSimpleName() + ".createBridgeXmiFile", getUmlDocument().getName(), start);

        return resultDoc;
    }

    /**
     * Splits href at its last '#' into a file part and an element ID, then resolves the file to a
     * loaded UmlDocument. It rewrites href as uniqueId|xmiId and records that value in the
     * includes file for the target document. For example, <type href="Lib.xml#_42"/>, where
     * Lib.xml maps to a document with ID U7, becomes type="U7|_42" on the parent. Without a '#',
     * or when the file is ignored or cannot be resolved, the original href is copied unchanged; in
     * every case the child is queued for removal.
     */
    private void replaceHref(Element child, HashMap<String, String> includes,
            DependsFile dependsFile, ArrayList<Element> childrenToRemove,
            ArrayList<String> unusableIncludes) {
        String href = child.getAttribute("href");
        int index = href.lastIndexOf('#');
        if (index != -1) {
            String file = href.substring(0, index);

            if (!unusableIncludes.contains(file)) {
                String filename;
                // The three built-in libraries are matched by substring on the file part and
                // always taken from the factory, never from the includes map. The resolved path is
                // null when the factory has none loaded.
                if (file.contains("E2E Bridge Base")) {
                    filename = getUmlDocumentFactory().getBridgeBaseDocument() == null ? null : getUmlDocumentFactory().getBridgeBaseDocument().getAbsolutePath();
                } else if (file.contains("E2E Bridge Profile")) {
                    filename = getUmlDocumentFactory().getBridgeProfileDocument() == null ? null : getUmlDocumentFactory().getBridgeProfileDocument().getAbsolutePath();
                } else if (file.contains("E2E Process Tracing")) {
                    filename = getUmlDocumentFactory().getProcessTracingDocument() == null ? null : getUmlDocumentFactory().getProcessTracingDocument().getAbsolutePath();
                } else {
                    filename = includes.get(file);
                }

                // A missing path and a path the factory cannot load both produce one warning per
                // file. addIncludesFileNotFound puts the file on the unusable list, so later hrefs
                // to it skip this lookup.
                if (filename == null) {
                    addIncludesFileNotFound(unusableIncludes, file);
                } else {
                    UmlDocument d =
                            getUmlDocumentFactory().getUmlDocument(filename);
                    if (d == null) {
                        addIncludesFileNotFound(unusableIncludes, file);
                    } else {
                        String xmi_id = href.substring(index + 1);
                        // Pipe-separated form: the unique ID of the target document, then the
                        // element ID that followed the '#'.
                        href = d.getUniqueId() + '|' + xmi_id;

                        dependsFile.getIncludesFile(d).addXmiElementID(href);
                    }
                }
            }
        }

        Element parentNode = (Element) child.getParentNode();

        // The parent attribute takes the child's local name when the child was parsed with
        // namespaces, and its full node name otherwise.
        String attributeName = child.getLocalName() != null
                ? child.getLocalName() :
                child.getNodeName();

        // Repeated references of the same kind accumulate with spaces between them: a second type
        // child turns type="U7|_42" into type="U7|_42 U7|_43".
        if (parentNode.hasAttribute(attributeName)) {
            parentNode.setAttribute(attributeName,
                    parentNode.getAttribute(attributeName) + " " + href);
        } else {
            parentNode.setAttribute(attributeName, href);
        }
        childrenToRemove.add(child);
    }
    /**
     * Element names whose xmi:idref children are folded into parent attributes; elements with any
     * other name keep their child form. Matching is an exact, linear comparison against the
     * element's full node name.
     */
    private List<String> idReftoReplace =
            Arrays.asList(new String[]{
                "type",
                "association",
                "context",
                "arrayElement",
                "signal",
                "postprocessor",
                "preprocessor",
                "realizingClassifier",
                "utilizedElement",
                "alias",
                "supplier",
                "general",
                "class",
                "behavior",
                "addition",
                "submachine",
                "source",
                "target",
                "event",
                "specification",
                "operation",
                "contract",
                "externalStateDBAlias",
                "externalPropertiesStateDBAlias",
                "xsltScript",
                "template",
                "eventSource",
                "guardAttribute",
                "controller",
                "controllerURIAttribute",
                "httpUploadCall",
                "uploadSelectButton",
                "uploadSubmitButton",
                "onChange",
                "onComplete",
                "onSubmit",
                "allowedFileExtensionsErrorLabel",
                "regionAsInput",
                "regionAsOutput",
                "parameter",
                "callingService",
                "call",
                "callOnEntry",
                "callOnExit",
                "scriptCall",
                "scriptCallOnEntry",
                "scriptCallOnExit",
                "drawCallback",
                "onSignal",
                "throwSignal",
                "throwSignalOnEntry",
                "throwSignalOnExit",
                "errorPlacement",
                "components",
                "resource",
                "errorClass",
                "channel"});

    static {
        // Standard UML library URIs; href file parts equal to one of these are never resolved and
        // never produce a warning.
        ignoredIncludes.add("http://schema.omg.org/spec/UML/2.0/uml.xml");
        ignoredIncludes.add("http://www.omg.org/spec/UML/20090901/uml.xml");
        ignoredIncludes.add("http://www.omg.org/spec/UML/20131001/PrimitiveTypes.xmi");

    }

    /**
     * Unlike replaceHref, an attribute already present on the parent wins, and the idref is
     * dropped rather than appended. The listed child is queued for removal in both cases.
     */
    private void replaceIdref(Element child,
            ArrayList<Element> childrenToRemove) {
        if (idReftoReplace.contains(child.getNodeName())) {
            String idref = child.getAttribute("xmi:idref");
            Element parentNode = (Element) child.getParentNode();
            String attributeName = child.getLocalName() != null
                    ? child.getLocalName() :
                    child.getNodeName();
            if (!parentNode.hasAttribute(attributeName)) {
                parentNode.setAttribute(attributeName, idref);
            }
            childrenToRemove.add(child);
        }
    }

    /**
     * Logs the missing file and reports it as an xslt.error.missing.include warning, with the file
     * under the name key. It also marks the file unusable, so the rest of this run neither looks
     * it up nor warns about it again.
     */
    private void addIncludesFileNotFound(ArrayList<String> unusableIncludes,
            String file) {
        Logging.logger.warning("Could not find includes file '"
                + file + "'.");

        HashMap<String, String> errorMap = new HashMap<String, String>();
        errorMap.put("name", file);
        getErrorHandler().warning(new DefaultCompilerWarning("xslt.error.missing.include",
                errorMap));
        unusableIncludes.add(file);
    }

    /**
     * Reads the result's dependencies block into a map from include file name to absolute path and
     * registers the file of each include element with the DependsFile. This happens only when the
     * document holds exactly one such block; with zero blocks or several, nothing is resolved and
     * the map stays empty.
     */
    private HashMap<String, String> createDependencies(Document resultDoc,
            File parentFolder, DependsFile depends_file) {
        HashMap<String, String> includes =
                new HashMap<String, String>();
        File srcFolder;

        Element root = resultDoc.getDocumentElement();
        NodeList dependenciesList = root.getElementsByTagName("dependencies");
        if (dependenciesList != null && dependenciesList.getLength() == 1) {
            Element listElement = (Element) dependenciesList.item(0);
            NodeList paths = listElement.getElementsByTagName("dependencypath");
            // Search order for files: the model's folder first, then each existing dependencypath,
            // then the UML source folder.
            File[] dependencyPaths = readDependencyPaths(parentFolder, paths);

            NodeList resources =
                    listElement.getElementsByTagName("resource");
            readDependingFiles(resources, dependencyPaths, includes);

            // The block is taken out of the output, and it must be a direct child of the root for
            // removeChild to accept it. Its detached subtree can still be searched for include
            // elements below.
            root.removeChild(listElement);

            NodeList includesList =
                    listElement.getElementsByTagName("include");
            if (includesList != null && includesList.getLength() > 0) {
                for (int i = 0, length = includesList.getLength(); i
                        < length; i++) {
                    Element includeElement = (Element) includesList.item(i);
                    String includeFile = includeElement.getAttribute("file");
                    File file = new File(includeFile);
                    // An absolute include is used as given when it exists, and otherwise its file
                    // name is searched in the dependency paths. A relative one is first resolved
                    // against the UML source folder. Includes that are found nowhere are skipped
                    // without a warning.
                    if (file.isAbsolute()) {
                        file = findDependingFile(new File(includeFile),
                                dependencyPaths);
                    } else {
                        srcFolder =
                                getUmlDocument().getSettings().
                                getUmlSourceFolder();
                        file = findDependingFile(new File(srcFolder, includeFile),
                                dependencyPaths);
                    }
                    if (file != null) {
                        long start = PerformanceLogger.start(getClass().getSimpleName() + ".addIncludesFile",
                                getUmlDocument().getName());
                        UmlDocumentFactory factory = getUmlDocumentFactory();
                        UmlDocument d = factory.getUmlDocument(file);
                        depends_file.addIncludesFile(d);
                        PerformanceLogger.stop(getClass().getSimpleName() + ".addIncludesFile", getUmlDocument().getName(), start);
                    }
                }
            }
        }

        return includes;
    }

    /**
     * Turns a resource URL or plain path into a File. Text that does not parse as a URL gets a
     * file:/ prefix, so C:/models/Lib.xml becomes file:/C:/models/Lib.xml. When the text holds an
     * encoded '<' (%3C) followed later by an encoded '>' (%3E), placeholders are filled from
     * system properties before the URI is built. Non-file URIs and invalid URI syntax end in an
     * exception.
     */
    static File getFileFromURL(String url) throws MalformedURLException,
            URISyntaxException {
        // first try to create an URL,
        // if it fails, try to insert the FILE protocol.
        try {
            url = new URL(url).toString();
        } catch (MalformedURLException e) {
            url = "file:/" + url;
        }
        if (url.contains("%3C") && url.indexOf("%3E") > url.indexOf("%3C")) {
            url = CompilerConstants.replaceURIProperties(url,
                    System.getProperties());
        }
        URI uri = new URI(url);
        return new File(uri);
    }

    /**
     * Fills includes keyed by file name, so the first resource with a given name wins and later
     * duplicates are ignored. For the three built-in library names, the factory's loaded document
     * takes precedence over the file on disk. Other names use the file if it exists, else the
     * first same-named match in the dependency paths; resources found nowhere add nothing.
     */
    private void readDependingFiles(NodeList resources, File[] dependencyPaths,
            HashMap<String, String> includes) {
        for (int i = 0, length = resources.getLength(); i < length; i++) {
            Element element = (Element)resources.item(i);
            try {
                File includes_file = getFileFromURL(element.getAttribute("url"));


                String includes_name = includes_file.getName();
                if (!includes.containsKey(includes_name)) {
                    // Exact name matches here, unlike the substring matches in replaceHref; only
                    // the tracing library name includes the .xml extension.
                    if (includes_name.equals("E2E Bridge Base")) {
                        if (getUmlDocumentFactory().getBridgeBaseDocument()!= null) {
                            includes.put(includes_name,
                                    getUmlDocumentFactory().getBridgeBaseDocument().getAbsolutePath());
                        } else if (includes_file.exists()) {
                            includes.put(includes_name,
                                    FileUtilities.getAbsolutePath(includes_file));
                        }
                    } else if (includes_name.equals("E2E Bridge Profile")) {
                        if (getUmlDocumentFactory().getBridgeProfileDocument() != null) {
                            includes.put(includes_name,
                                    getUmlDocumentFactory().getBridgeProfileDocument().getAbsolutePath());
                        } else if (includes_file.exists()) {
                            includes.put(includes_name,
                                    FileUtilities.getAbsolutePath(includes_file));
                        }
                    } else if (includes_name.equals("E2E Process Tracing.xml")) {
                        if (getUmlDocumentFactory().getProcessTracingDocument() != null) {
                            includes.put(includes_name,
                                    getUmlDocumentFactory().getProcessTracingDocument().getAbsolutePath());
                        } else if (includes_file.exists()) {
                            includes.put(includes_name,
                                    FileUtilities.getAbsolutePath(includes_file));
                        }
                    } else if (includes_file.exists()) {
                        includes.put(includes_name,
                                FileUtilities.getAbsolutePath(includes_file));
                    } else {
                        long start = PerformanceLogger.start(getClass().getSimpleName() + ".findDependingFile",
                                includes_name);
                        File dependingFile =
                                findDependingFile(includes_file, dependencyPaths);
                        PerformanceLogger.stop(getClass().getSimpleName() + ".findDependingFile", includes_name, start);
                        if (dependingFile != null) {
                            includes.put(dependingFile.getName(),
                                    FileUtilities.getAbsolutePath(dependingFile));
                        }
                    }
                }
            } catch (Exception e) {
                // A bad URL or an unreadable resource is logged and skipped, so the remaining
                // resources are still read.
                Logging.logger.severe("Caught a " + e.getClass().getName()
                        + ": " + e.getMessage());
                Logging.logger.throwing(this.getClass().getName(),
                        "readResourceURLs", e);
            }
        }
    }

    /**
     * Returns includesFile itself if it exists; otherwise it tries the same file name in each
     * dependency path, in order, and returns the first one that exists, or null. For example, a
     * missing /old/Lib.xml with paths [/model, /src] checks /model/Lib.xml and then /src/Lib.xml.
     */
    private File findDependingFile(File includesFile, File[] dependencyPaths) {
        File result = null;

        String filename = includesFile.getName();
        int j = 0;
        // The exists check in the loop condition stops the search at the first hit. After an
        // unsuccessful search, includesFile points at the last candidate, which the check below
        // rejects.
        while (j < dependencyPaths.length && !includesFile.exists()) {
            includesFile = new File(dependencyPaths[j], filename);
            j++;
        }
        if (includesFile.exists()) {
            result = includesFile;
        }
        return result;
    }

    /**
     * Builds the ordered, duplicate-free list of search folders. The parent folder always comes
     * first, even if it does not exist, while dependencypath entries are kept only if they exist.
     */
    private File[] readDependencyPaths(File parentFolder, NodeList paths) {
        ArrayList<File> dirs = new ArrayList<File>();
        dirs.add(parentFolder);
        for (int j = 0, l = paths.getLength(); j < l; j++) {
            Element element = (Element)paths.item(j);

            String dir = element.getAttribute("dir");

            // A copy of the system properties plus project.dir, so <project.dir> resolves to the
            // model file's folder without changing the JVM's own properties. For example,
            // <project.dir>/libs with the model in /work/model becomes /work/model/libs.
            HashMap<Object, Object> props =
                    new HashMap<Object, Object>(System.getProperties());
            props.put("project.dir",
                    getUmlDocument().getOriginalFile().getParentFile().
                    getAbsolutePath());
            dir = StringTools.replaceProperties(dir, props, "<", ">");
            // make sure the path is in the correct format
            dir = dir.replace('\\', '/');
            File folder = new File(dir);
            if (folder.exists()) {
                if (!dirs.contains(folder)) {
                    dirs.add(folder);
                }
            }
        }
        // the UmlSourceFolder is another parent folder...
        File srcFolder = getUmlDocument().getSettings().getUmlSourceFolder();
        // The source folder is appended last unless it equals the parent folder or is already
        // listed; unlike dependencypath entries, it is added without an existence check.
        if (!parentFolder.equals(srcFolder) && !dirs.contains(srcFolder)) {
            dirs.add(srcFolder);
        }
        File[] depPaths = new File[dirs.size()];
        dirs.toArray(depPaths);
        return depPaths;
    }

    /**
     * Package-level override that stores into the same field as setSourceDocument.
     */
    @Override
    void setSource(Document source) {
        sourceDocument = source;
    }

    /**
     * Modification time of the output: the extra destination when set, else the bridge XMI file,
     * else 0 when no document is set. File.lastModified also returns 0 for a file that does not
     * exist.
     */
    long getResultLastModified() {
        if (getDest() != null) {
            return getDest().lastModified();
        } else if (getUmlDocument() != null) {
            return getUmlDocument().getBridgeXmiFile().lastModified();
        }
        return 0;
    }
}
