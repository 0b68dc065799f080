package ch.e2e.builder.compiler.document;

import java.io.File;

/**
 * One UML (XMI) model file and the files that compiling it derives. They all lie in the
 * document's working folder <code>&lt;folder of the model&gt;/build/&lt;name&gt;/</code>.
 */
public class UmlDocument {

  private final File originalFile;
  private final UmlDocumentCompilerSettings settings;

  UmlDocument(File originalFile, UmlDocumentCompilerSettings settings) {
    this.originalFile = originalFile;
    this.settings = settings;
  }

  /**
   * The file name, for example "Shop.xml".
   */
  public String getName() {
    return originalFile.getName();
  }

  /**
   * The file name without its extension, for example "Shop".
   */
  public String getDocumentName() {
    String name = getName();
    int dot = name.lastIndexOf('.');
    return dot > 0 ? name.substring(0, dot) : name;
  }

  /**
   * Stable across runs: the document name, which is unique among the models of a project.
   */
  public String getUniqueId() {
    return getDocumentName();
  }

  public String getAbsolutePath() {
    return originalFile.getAbsolutePath();
  }

  public File getOriginalFile() {
    return originalFile;
  }

  public UmlDocumentCompilerSettings getSettings() {
    return settings;
  }

  public File getDocumentWorkingFolder() {
    return new File(new File(originalFile.getParentFile(), "build"), getDocumentName());
  }

  public File getBridgeXmiFile() {
    return new File(getDocumentWorkingFolder(), getDocumentName() + ".exmi");
  }

  public File getBridgeXmiWithImportsFile() {
    return new File(getDocumentWorkingFolder(), getDocumentName() + ".imports.exmi");
  }
}
