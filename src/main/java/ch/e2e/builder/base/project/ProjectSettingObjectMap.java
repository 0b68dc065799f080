package ch.e2e.builder.base.project;

import java.util.HashMap;

/**
 * The settings of one module, by key.
 */
public class ProjectSettingObjectMap extends HashMap<String, ProjectSettingObject> {

  /**
   * Returns the system property prefix of a module: none for "generic", otherwise "ch.e2e.builder.",
   * the module name and a dot (module "compiler", key "uml.folder" gives
   * "ch.e2e.builder.compiler.uml.folder").
   */
  public static String getModulePrefix(String module) {
    return "generic".equals(module) ? "" : "ch.e2e.builder." + module + ".";
  }

  public ProjectSettingObject getProjectSettingObject(String key) {
    return get(key);
  }

  public void put(String key, Object value, boolean workspace) {
    put(key, new ProjectSettingObject(value, workspace));
  }

  /**
   * Replaces a value and keeps the workspace flag of the setting it replaces.
   */
  public void put(String key, Object value) {
    ProjectSettingObject old = get(key);
    put(key, value, old != null && old.getWorkspace());
  }

  public void putSettingObject(String key, ProjectSettingObject setting) {
    put(key, setting);
  }
}
