package ch.e2e.bridge.server;

/**
 * The server's Java virtual machine.
 */
public class JavaVirtualMachine {

  /**
   * The system property naming the jar files folder.
   */
  public static final String JARFILES_PATH = "ch.e2e.bridge.server.jarfiles.path";

  private JavaVirtualMachine() {
  }

  /**
   * @return the folder of the server's jar files and their settings (such as
   *     xsltTransformerPool.properties): system property ch.e2e.bridge.server.jarfiles.path, by
   *     default the current folder
   */
  public static String getJarfilesPath() {
    return System.getProperty(JARFILES_PATH, System.getProperty("user.dir"));
  }
}
