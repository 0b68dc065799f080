package ch.e2e.builder.compiler.document;

import ch.e2e.builder.base.project.E2EBuilderProject;
import ch.e2e.builder.base.project.ProjectInstantiationException;
import ch.e2e.builder.base.project.ProjectSettingObjectMap;
import ch.e2e.builder.base.project.ValueFactory;
import ch.e2e.builder.compiler.build.types.Deploy;
import ch.e2e.builder.compiler.build.types.Parameter;
import ch.e2e.builder.compiler.net.Login;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The compiler settings of a project home, taken from module "compiler" of its .e2ebuilder:
 * "uml.folder" (default uml) and "jar.folder" (default jars), both relative to the home unless
 * absolute, and the deploy target "deploy.*" (see getDeploy).
 */
public class UmlDocumentCompilerSettings {
  private static final String MODULE = "compiler";

  private final File projectHome;
  private final File umlSourceFolder;
  private final File jarFolder;
  private final Deploy deploy;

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
    deploy = createDeploy(project);
  }

  /**
   * The deploy target, or null when "deploy.host" is not set. "deploy.protocol" (default https),
   * "deploy.port" (default: that of the protocol) and "deploy.path" (a path prefix) make the URL;
   * "deploy.bearer" is a token that replaces "deploy.user" and the password "webapp.admin.password".
   * The password is read from the system property that the settings export it to, so it may also
   * be given as that property instead of in the file. "deploy.overwrite",
   * "deploy.overwrite.settings" and "deploy.startup" become the upload parameters
   * input_overwrite, input_overwrite_settings and input_startup.
   */
  private Deploy createDeploy(E2EBuilderProject project) {
    String host = getString(project, "deploy.host", null);
    if (host == null || host.isEmpty()) {
      return null;
    }
    String protocol = getString(project, "deploy.protocol", "https");
    String portSetting = getString(project, "deploy.port", "");
    int port;
    try {
      port = portSetting.isEmpty() ? -1 : Integer.parseInt(portSetting);
    }
    catch (NumberFormatException ex) {
      throw new IllegalArgumentException(new File(projectHome, ".e2ebuilder") + ": deploy.port is no number", ex);
    }
    String path = getString(project, "deploy.path", "");
    String bearer = getString(project, "deploy.bearer", null);

    Login login;
    if (bearer != null && !bearer.isEmpty()) {
      login = new Login(bearer, protocol, host, port, path);
    }
    else {
      login = new Login(getString(project, "deploy.user", null), System.getProperty(ProjectSettingObjectMap.getModulePrefix(MODULE) + "webapp.admin.password"),
          protocol, host, port, path);
    }

    List<Parameter> parameter = new ArrayList<>();
    addParameter(project, parameter, "deploy.overwrite", "input_overwrite");
    addParameter(project, parameter, "deploy.overwrite.settings", "input_overwrite_settings");
    addParameter(project, parameter, "deploy.startup", "input_startup");
    return new Deploy(login, parameter);
  }

  private void addParameter(E2EBuilderProject project, List<Parameter> parameter, String key, String name) {
    String value = getString(project, key, null);
    if (value != null) {
      parameter.add(new Parameter(name, value));
    }
  }

  /**
   * A setting of any type, as text.
   */
  private String getString(E2EBuilderProject project, String key, String defaultValue) {
    Object value = project.get(MODULE, key, (Object)null);
    return (value != null) ? value.toString() : defaultValue;
  }

  /**
   * A setting given as text (key=value) is accepted as well as a file (key:file=value).
   */
  private File getFolder(E2EBuilderProject project, String key, String defaultPath) {
    String path = getString(project, key, defaultPath);
    return ValueFactory.getProjectFile(new File(path), path, projectHome);
  }

  public File getUmlSourceFolder() {
    return umlSourceFolder;
  }

  public File getJarFolder() {
    return jarFolder;
  }

  /**
   * @return the deploy target of the project, or null when the settings name none
   */
  public Deploy getDeploy() {
    return deploy;
  }
}
