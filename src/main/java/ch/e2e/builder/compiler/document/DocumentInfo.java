/*
 * Loads a document's info file when it exists and keeps the XMI version, the library import flag
 * and the DependsFile in memory for the compile to read and change. serialize rebuilds the whole
 * file from these fields. Changes made through the setters or through getDependsFile therefore
 * reach disk only when serialize is called.
 */
package ch.e2e.builder.compiler.document;

import ch.e2e.dom.DomUtilities;

import java.io.File;
import java.util.Iterator;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * What the compile of a document found out and later compiles reuse, kept in its working folder
 * as <code>&lt;name&gt;.info.xml</code>:
 * <pre>
 * &lt;documentInfo xmiVersion="2.1" libraryImport="false" dependingOnBaseZip="false"&gt;
 *   &lt;includes id="Types"&gt;&lt;element id="Types|Customer"/&gt;&lt;/includes&gt;
 *   &lt;mounted id="Types"/&gt;
 * &lt;/documentInfo&gt;
 * </pre>
 */
public class DocumentInfo {

  private final File file;
  private String xmiVersion;
  private boolean libraryImportDocument;
  private final DependsFile dependsFile = new DependsFile();

  /**
   * When the file is missing, xmiVersion stays null and both flags stay false.
   */
  DocumentInfo(File file) {
    this.file = file;
    if (file.exists()) {
      try {
        read(DomUtilities.parse(file, false, false, true).getDocumentElement());
      } catch (Exception e) {
        // An unreadable file is as good as none: the next compile writes it anew.
        dependsFile.clear();
      }
    }
  }

  private void read(Element root) {
    xmiVersion = root.getAttribute("xmiVersion");
    // A missing attribute, or any value other than true (ignoring case), reads as false.
    libraryImportDocument = Boolean.parseBoolean(root.getAttribute("libraryImport"));
    dependsFile.setDependingOnBaseZip(Boolean.parseBoolean(root.getAttribute("dependingOnBaseZip")));
    for (Iterator<Element> it = DomUtilities.elementIterator(root.getChildNodes()); it.hasNext();) {
      Element child = it.next();
      if ("includes".equals(child.getTagName())) {
        // An id that appears in several includes elements merges into one IncludesFile, because
        // getIncludesFile creates an entry only the first time.
        IncludesFile includesFile = dependsFile.getIncludesFile(child.getAttribute("id"));
        for (Iterator<Element> elements = DomUtilities.elementIterator(child.getChildNodes()); elements.hasNext();) {
          includesFile.addXmiElementID(elements.next().getAttribute("id"));
        }
      } else {
        dependsFile.addMountedDocument(child.getAttribute("id"));
      }
    }
  }

  public void serialize() {
    Document document = DomUtilities.newDocument();
    Element root = document.createElement("documentInfo");
    document.appendChild(root);
    root.setAttribute("xmiVersion", xmiVersion);
    root.setAttribute("libraryImport", String.valueOf(libraryImportDocument));
    root.setAttribute("dependingOnBaseZip", String.valueOf(dependsFile.isDependingOnBaseZip()));
    // Includes entries are written before mounted entries. Each group keeps the order in which it
    // was added, because the DependsFile collections are linked.
    for (IncludesFile includesFile : dependsFile.getIncludesFiles().values()) {
      Element includes = document.createElement("includes");
      includes.setAttribute("id", includesFile.getUmlFileID());
      for (String id : includesFile.getXmiElementIDs()) {
        Element element = document.createElement("element");
        element.setAttribute("id", id);
        includes.appendChild(element);
      }
      root.appendChild(includes);
    }
    for (String id : dependsFile.getMountedDocuments()) {
      Element mounted = document.createElement("mounted");
      mounted.setAttribute("id", id);
      root.appendChild(mounted);
    }
    DomUtilities.serialize(file, document, true);
  }

  public String getXmiVersion() {
    return xmiVersion;
  }

  public void setXmiVersion(String xmiVersion) {
    this.xmiVersion = xmiVersion;
  }

  public boolean isLibraryImportDocument() {
    return libraryImportDocument;
  }

  public void setLibraryImportDocument(boolean libraryImportDocument) {
    this.libraryImportDocument = libraryImportDocument;
  }

  public DependsFile getDependsFile() {
    return dependsFile;
  }
}
