package ch.e2e.builder.compiler.document.importer;

import ch.e2e.builder.compiler.uml.Helpers;
import ch.e2e.builder.compiler.uml.Module;

import java.io.File;

/**
 * The UML import model that an IDL becomes: the module of its file
 * (&lt;import folder&gt;/&lt;name&gt;.import.xml, model id "&lt;file name&gt;_&lt;hash of the file name&gt;")
 * and whether it is created as a library import model (libraryImport="true").
 */
public class ImportModel {

  private final Module module;
  private boolean create;

  ImportModel(File file, Helpers helpers) {
    this.module = helpers.getModuleFactory().getModule(file, file.getName() + "_" + file.getName().hashCode());
  }

  public Module getModule() {
    return module;
  }

  public boolean isCreate() {
    return create;
  }

  /**
   * Whether the IDL is created as a library import model of its own.
   */
  public void setCreate(boolean create) {
    this.create = create;
  }
}
