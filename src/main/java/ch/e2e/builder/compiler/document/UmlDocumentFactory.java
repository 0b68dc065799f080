package ch.e2e.builder.compiler.document;

import ch.e2e.builder.compiler.build.tasks.constants.Folders;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Hands out one UmlDocument per model file, found by file, path or unique id. The bundled base
 * models lie in &lt;install.root&gt;/modelLibraries.
 */
public class UmlDocumentFactory {

  private final UmlDocumentCompilerSettings settings;
  private final Map<String, UmlDocument> documentsByPath = new LinkedHashMap<>();
  private final Map<String, UmlDocument> documentsById = new HashMap<>();

  public UmlDocumentFactory(UmlDocumentCompilerSettings settings) {
    this.settings = settings;
  }

  UmlDocumentCompilerSettings getSettings() {
    return settings;
  }

  public UmlDocument getUmlDocument(File file) {
    UmlDocument document = documentsByPath.get(file.getAbsolutePath());
    if (document == null) {
      document = new UmlDocument(file.getAbsoluteFile(), this);
      documentsByPath.put(file.getAbsolutePath(), document);
      documentsById.putIfAbsent(document.getUniqueId(), document);
    }
    return document;
  }

  /**
   * The document of an existing file, else null.
   */
  public UmlDocument getUmlDocument(String absolutePath) {
    File file = new File(absolutePath);
    return file.isFile() ? getUmlDocument(file) : null;
  }

  /**
   * The document of the model file of that name (for example "Shop.xml") in the UML source
   * folder.
   */
  public UmlDocument getUmlDocumentByName(String name) {
    return getUmlDocument(new File(settings.getUmlSourceFolder(), name));
  }

  /**
   * A document created before, else the model file of that name where a reference finds it:
   * beside a document created before, in the folder "imports" beside it, or in the UML source
   * folder; else among the base models, else null.
   */
  public UmlDocument getUmlDocumentById(String uniqueId) {
    UmlDocument document = documentsById.get(uniqueId);
    if (document == null) {
      Set<File> folders = new LinkedHashSet<>();
      for (UmlDocument known : documentsByPath.values()) {
        folders.add(known.getOriginalFile().getParentFile());
        folders.add(new File(known.getOriginalFile().getParentFile(), Folders.imports));
      }
      folders.add(settings.getUmlSourceFolder());
      for (Iterator<File> it = folders.iterator(); document == null && it.hasNext();) {
        document = getUmlDocument(new File(it.next(), uniqueId + ".xml").getPath());
      }
    }
    if (document == null) {
      document = getModelLibrary(uniqueId + ".xml");
    }
    return document;
  }

  public UmlDocument getBridgeBaseDocument() {
    return getModelLibrary("E2E Bridge Base.xml");
  }

  public UmlDocument getBridgeProfileDocument() {
    return getModelLibrary("E2E Bridge Profile.xml");
  }

  public UmlDocument getProcessTracingDocument() {
    return getModelLibrary("E2E Process Tracing.xml");
  }

  private UmlDocument getModelLibrary(String name) {
    String installRoot = System.getProperty("install.root");
    return installRoot == null ? null : getUmlDocument(new File(new File(installRoot, "modelLibraries"), name).getPath());
  }
}
