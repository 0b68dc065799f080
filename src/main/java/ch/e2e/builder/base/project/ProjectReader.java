package ch.e2e.builder.base.project;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the project settings.
 * <p>
 * Format of <code>.e2ebuilder</code> and of the workspace file <code>.$e2ebuilderWorkspace</code>
 * (UTF-8 text, one entry a line, no escapes):
 * <pre>
 * # comment          blank lines and lines starting with '#' are skipped
 * key=value          a String setting; above the first [module] line it is a generic setting
 * key:type=value     a typed setting; type is string, file, boolean (true/false), int or double
 * [module]           the entries below belong to this module ([generic] is the generic one)
 * </pre>
 * Keys, values and module names are trimmed. A relative file value is resolved against the folder
 * holding the file (the project home). Entries of the workspace file replace those of the project
 * file and are workspace settings. When no generic "home" is given, it is that folder. Example:
 * <pre>
 * name=Demo
 * author=jdoe
 *
 * [compiler]
 * uml.folder:file=uml
 * jar.folder:file=jars
 * </pre>
 */
public final class ProjectReader {
  private static final String GENERIC = "generic";
  private static final Map<String, Class<?>> TYPES = Map.of(
      "string", String.class,
      "file", File.class,
      "boolean", Boolean.class,
      "int", Integer.class,
      "double", Double.class);

  private ProjectReader() {
  }

  /**
   * Reads the project file and, if it exists, the workspace file.
   *
   * @param settingWSCheckers the workspace checkers by module
   * @param exportSystemValues if true, every setting is also set as the system property named
   *        module prefix + key
   * @return the settings by module
   * @throws ProjectInstantiationException if a file can't be read or has a wrong line
   */
  public static HashMap<String, ProjectSettingObjectMap> readSettings(
      HashMap<String, ProjectSettingObjectWSChecker> settingWSCheckers,
      File projectFile, File workspaceFile, boolean exportSystemValues)
      throws ProjectInstantiationException {
    HashMap<String, ProjectSettingObjectMap> settings =
        new HashMap<String, ProjectSettingObjectMap>();
    read(settings, settingWSCheckers, projectFile, false);
    if (workspaceFile != null && workspaceFile.exists()) {
      read(settings, settingWSCheckers, workspaceFile, true);
    }

    ProjectSettingObjectMap generic = getModule(settings, GENERIC);
    if (! generic.containsKey("home")) {
      generic.put("home", projectFile.getAbsoluteFile().getParentFile(), false);
    }

    if (exportSystemValues) {
      for (Map.Entry<String, ProjectSettingObjectMap> module : settings.entrySet()) {
        String prefix = ProjectSettingObjectMap.getModulePrefix(module.getKey());
        for (Map.Entry<String, ProjectSettingObject> setting : module.getValue().entrySet()) {
          System.setProperty(prefix + setting.getKey(),
              String.valueOf(setting.getValue().getValue()));
        }
      }
    }
    return settings;
  }

  private static void read(HashMap<String, ProjectSettingObjectMap> settings,
      HashMap<String, ProjectSettingObjectWSChecker> settingWSCheckers,
      File file, boolean workspace) throws ProjectInstantiationException {
    File projectHome = file.getAbsoluteFile().getParentFile();
    List<String> lines;
    try {
      lines = Files.readAllLines(file.toPath(), StandardCharsets.UTF_8);
    }
    catch (IOException ex) {
      throw new ProjectInstantiationException(
          "Can't read " + file.getAbsolutePath() + ": " + ex.getMessage(), ex);
    }

    String module = GENERIC;
    for (int i = 0; i < lines.size(); i++) {
      String line = lines.get(i).trim();
      String where = file.getAbsolutePath() + ":" + (i + 1) + ": ";
      if (line.isEmpty() || line.startsWith("#")) {
        continue;
      }
      if (line.startsWith("[") && line.endsWith("]")) {
        module = line.substring(1, line.length() - 1).trim();
        if (module.isEmpty()) {
          throw new ProjectInstantiationException(where + "empty module name");
        }
        continue;
      }

      int equals = line.indexOf('=');
      String key = (equals > 0) ? line.substring(0, equals).trim() : "";
      Class<?> clazz = String.class;
      int colon = key.indexOf(':');
      if (colon >= 0) {
        clazz = TYPES.get(key.substring(colon + 1).trim());
        key = key.substring(0, colon).trim();
      }
      if (key.isEmpty() || clazz == null) {
        throw new ProjectInstantiationException(where + "expected key=value or key:type=value");
      }

      String raw = line.substring(equals + 1).trim();
      Object value;
      try {
        value = ValueFactory.createValueObject(raw, clazz);
      }
      catch (IllegalArgumentException ex) {
        throw new ProjectInstantiationException(
            where + "\"" + raw + "\" is no " + clazz.getSimpleName() + " value", ex);
      }
      if (value instanceof File) {
        value = ValueFactory.getProjectFile((File)value, raw, projectHome);
      }

      ProjectSettingObjectWSChecker checker = settingWSCheckers.get(module);
      getModule(settings, module).put(key, value,
          workspace || (checker != null && checker.isWorkspace(key)));
    }
  }

  private static ProjectSettingObjectMap getModule(
      HashMap<String, ProjectSettingObjectMap> settings, String module) {
    return settings.computeIfAbsent(module, name -> new ProjectSettingObjectMap());
  }
}
