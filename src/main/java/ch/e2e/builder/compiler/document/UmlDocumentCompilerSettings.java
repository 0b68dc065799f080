package ch.e2e.builder.compiler.document;

import ch.e2e.builder.base.project.E2EBuilderProject;
import ch.e2e.builder.base.project.ProjectInstantiationException;
import ch.e2e.builder.base.project.ValueFactory;

import java.io.File;

/**
 * The compiler settings of a project home, taken from module "compiler" of its .e2ebuilder:
 * "uml.folder" (default uml) and "jar.folder" (default jars), both relative to the home unless
 * absolute.
 */
public class UmlDocumentCompilerSettings {
  private static final String MODULE = "compiler";

  private final File projectHome;
  private final File umlSourceFolder;
  private final File jarFolder;

  /**
   * @throws RuntimeException if the project settings can't be read
   */
  public UmlDocumentCompilerSettings(File projectHome) {
    this.projectHome = projectHome.getAbsoluteFile();
    E2EBuilderProject project;
    try {
      project = new E2EBuilderProject(this.projectHome, true);
    }
    catch (ProjectInstantiationException ex) {
      throw new RuntimeException(ex.getMessage(), ex);
    }
    umlSourceFolder = getFolder(project, "uml.folder", "uml");
    jarFolder = getFolder(project, "jar.folder", "jars");
  }

  /**
   * A setting given as text (key=value) is accepted as well as a file (key:file=value).
   */
  private File getFolder(E2EBuilderProject project, String key, String defaultPath) {
    Object value = project.get(MODULE, key, (Object)null);
    String path = (value != null) ? value.toString() : defaultPath;
    return ValueFactory.getProjectFile(new File(path), path, projectHome);
  }

  public File getProjectHome() {
    return projectHome;
  }

  public File getUmlSourceFolder() {
    return umlSourceFolder;
  }

  public File getJarFolder() {
    return jarFolder;
  }
}
