package ch.e2e.builder.compiler.document;

import ch.e2e.builder.base.error.AbstractErrorHandler;

import java.io.File;

import org.w3c.dom.Document;

/**
 * One UML (XMI) model file and the files that compiling it derives. They all lie in the
 * document's working folder <code>&lt;folder of the model&gt;/build/&lt;name&gt;/</code>.
 */
public class UmlDocument {

  private final File originalFile;
  private final UmlDocumentFactory factory;
  private DocumentInfo documentInfo;
  private AbstractErrorHandler exmiErrorHandler;

  UmlDocument(File originalFile, UmlDocumentFactory factory) {
    this.originalFile = originalFile;
    this.factory = factory;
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
    return factory.getSettings();
  }

  public UmlDocumentFactory getUmlDocumentFactory() {
    return factory;
  }

  public DocumentInfo getDocumentInfo() {
    if (documentInfo == null) {
      documentInfo = new DocumentInfo(new File(getDocumentWorkingFolder(), getDocumentName() + ".info.xml"));
    }
    return documentInfo;
  }

  /**
   * The errors of making the bridge XMI files, logged in the working folder.
   */
  public AbstractErrorHandler getEXMIErrorHandler() {
    if (exmiErrorHandler == null) {
      File logfile = new File(getDocumentWorkingFolder(), getDocumentName() + ".exmi.errors");
      exmiErrorHandler = new AbstractErrorHandler() {
        @Override
        public File getLogfile() {
          return logfile;
        }
      };
    }
    return exmiErrorHandler;
  }

  /**
   * Nothing reads whether the document holds a deployment descriptor, so it is not kept.
   */
  public void setDescriptorIncluded(boolean descriptorIncluded) {
  }

  /**
   * Whether a bridge XMI holds a deployment descriptor: a deployment of a composite.
   */
  public static boolean isDescriptorIncluded(Document bridgeXmi) {
    return bridgeXmi.getElementsByTagName("deployment").getLength() > 0;
  }

  /**
   * Nothing about the document's files is cached, so there is nothing to reset.
   */
  public void resetLastModified() {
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
