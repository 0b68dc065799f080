package ch.e2e.builder.base.project;

import ch.e2e.io.FileUtilities;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.io.File;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Data bean and settings map for the builder's project data. Settings are
 * stored per module as key-value pairs; generic project settings belong to
 * the module "generic".
 */
public final class E2EBuilderProject {
  /**
   * Captured once at class load, before any constructor overwrites "user.name". New projects
   * therefore take their author from the original login name, not from an earlier project.
   */
  private static String systemUser = System.getProperty("user.name");
  private HashMap<String, ProjectSettingObjectMap> settings;
  private HashMap<String, ProjectSettingObjectWSChecker> settingWSCheckers;
  private VetoableChangeListener listener;
  private File projectFile;
  private File projectWorkspaceFile;
  private boolean isNew;
  
  /**
   * Puts a new checker for a certain module
   * 
   * @param module the module
   * @param checker the checker
   */
  public void putSettingWSChecker(String module,
      ProjectSettingObjectWSChecker checker) {
    settingWSCheckers.put(module, checker);
  }

  /**
   * @return the project folder name
   */
  public static String getProjectFolderName() {
    return System.getProperty("ch.e2e.builder.base.home");
  }
  public static void setProjectFolderName(String projectFolder) {
    System.setProperty("ch.e2e.builder.base.home", projectFolder);
  }
  
  /**
   * Constructor for the E2EBuilderProject object
   *
   * @param projectHome the project's home folder
   * @exception ProjectInstantiationException if the project can't be read
   */
  public E2EBuilderProject(File projectHome)
      throws ProjectInstantiationException {
    this(projectHome, true);
  }

  /**
   * Constructor for the E2EBuilderProject object
   *
   * @param projectHome the project's home folder
   * @exception ProjectInstantiationException if the project can't be read
   */
  public E2EBuilderProject(File projectHome, boolean exportSystemValues)
      throws ProjectInstantiationException {
    this(projectHome, exportSystemValues, null);
  }

  /**
   * Constructor for the E2EBuilderProject object
   *
   * @param projectHome the project's home folder
   * @param settingWSCheckers the project's setting workspace checkers
   * @exception ProjectInstantiationException if the project can't be read
   */
  public E2EBuilderProject(File projectHome,
      HashMap<String, ProjectSettingObjectWSChecker> settingWSCheckers)
      throws ProjectInstantiationException {
    this(projectHome, true, settingWSCheckers);
  }

  /**
   * Constructor for the E2EBuilderProject object
   *
   * @param projectHome the project's home folder
   * @param settingWSCheckers the project's setting workspace checkers
   * @exception ProjectInstantiationException if the project can't be read
   */
  public E2EBuilderProject(File projectHome, boolean exportSystemValues,
      HashMap<String, ProjectSettingObjectWSChecker> settingWSCheckers)
      throws ProjectInstantiationException {
    // Both file names are fixed and always sit directly inside projectHome.
    this.projectFile = new File(projectHome, ".e2ebuilder");
    this.projectWorkspaceFile = new File(projectHome, ".$e2ebuilderWorkspace");
    // A null map becomes an empty one. Modules without a checker fall back to a fresh
    // ProjectSettingObjectWSChecker in set and get.
    this.settingWSCheckers = settingWSCheckers;
    if (this.settingWSCheckers == null) {
      this.settingWSCheckers = new HashMap<String, ProjectSettingObjectWSChecker>();
    }

    // This system property is always written, even when exportSystemValues is false.
    setProjectFolderName(projectHome.getAbsolutePath());
    String userName;
    
    if (projectFile.exists()) {
      settings = ProjectReader.readSettings(
          this.settingWSCheckers, projectFile, projectWorkspaceFile, exportSystemValues);
      isNew = false;
      // Reading the author through get also stores the fallback in the generic settings when
      // "author" is missing.
      userName = getGenericValue("author", System.getProperty("user.name"));
    }
    else {
      //new file, no settings formerly stored
      settings = new HashMap<String, ProjectSettingObjectMap>();
      isNew = true;
      userName = systemUser;
      if (exportSystemValues) {
        exportSystemValues();
      }
    }

    // With exportSystemValues false, "user.name" and the generic defaults stay untouched.
    if (exportSystemValues) {
      System.setProperty("user.name", userName);
    }
  }
  
  /**
   * Each generic default is converted to its declared class. File values are resolved against the
   * project home. A value that fails to convert is skipped, and the remaining values are still
   * exported.
   */
  private void exportSystemValues() {
    File projectHome = projectFile.getParentFile();

    for (ProjectValue projectValue: ProjectConstants.GENERIC_VALUES) {
      try {
        Object value = ValueFactory.createValueObject(
              projectValue.getValue(), projectValue.getClazz());
        if (value instanceof File) {
          value = ValueFactory.getProjectFile(
              (File)value,
              projectValue.getValue(),
              projectHome);
        }
        System.setProperty(projectValue.getKey(), String.valueOf(value));
      }
      catch (Exception ex) {
        //no export
      }
    }
  }

  public boolean isNew() {
    return isNew;
  }

  public void setNew(boolean isNew) {
    this.isNew = isNew;
  }

  /**
   * Returns the map of "settings" managed by the application
   *
   * @return a hash map with as the key a module and as a value another hash map, assigning to the
   * module a set of key-value pairs = module properties
   */
  public HashMap<String, ProjectSettingObjectMap> getSettings() {
    return settings;
  }

  /**
   * Returns the file of the project settings
   * 
   * @return the project file
   */
  public File getProjectFile() {
    return projectFile;
  }

  /**
   * Returns the file of the project workspace settings
   * 
   * @return the project workspace file
   */
  public File getProjectWorkspaceFile() {
    return projectWorkspaceFile;
  }

  /**
   * Sets a change listener on the data map managed by this project bean
   *
   * @param listener
   *               the listener to respond and possibly interact with settings changes
   */
  public void setPropertyChangeListener(VetoableChangeListener listener) {
    this.listener = listener;
  }

  /**
   * Removes the project listener
   */
  public void removePropertyChangeListener() {
    listener = null;
  }

  /**
   * Sets the project name
   *
   * @param name
   *             the project name
   */
  public void setName(String name) throws PropertyVetoException {
    setGenericValue("name", name);
  }


  /**
   * Returns the project name
   *
   * @return the project name
   */
  public String getName() {
    // Like every getter with a non-null default, this stores "New Project" as the name when none
    // is set.
    return getGenericValue("name", "New Project");
  }

  /**
   * Sets the project description
   *
   * @param description
   *             the project description
   */
  public void setDescription(String description) throws PropertyVetoException {
    setGenericValue("description", description);
  }

  /**
   * Returns the project description
   *
   * @return the project description
   */
  public String getDescription() {
    return getGenericValue("description", "");
  }

  /**
   * Sets the project author
   *
   * @param author the name of the project author
   */
  public void setAuthor(String author) throws PropertyVetoException {
    setGenericValue("author", author);
    // Runs only after the store succeeds; a veto throws before "user.name" changes.
    System.setProperty("user.name", author);
  }

  /**
   * Returns the project author
   *
   * @return the project author
   */
  public String getAuthor() {
    return getGenericValue("author", System.getProperty("user.name"));
  }
  
  /**
   * Returns the home folder for the builder -
   * the folder where the builder's project file is located
   *
   * @return the builder's project home
   */
  public File getProjectHome() {
    // With a null default nothing is stored, so this returns null while no home is set.
    return (File)getGenericValue("home", (File)null);
  }

  /**
   * Sets the home location for the builder and moves all file settings
   * located in the old home to the new one
   *
   * @param projectHome builder project home directory
   */
  public void setProjectHome(File projectHome) throws PropertyVetoException {
    // The old home defaults to the folder of the old projectFile. projectFile is updated before
    // the store, because file values are converted relative to its folder.
    File oldProjectHome = get("generic", "home", projectFile.getAbsoluteFile().getParentFile());
    projectFile = new File(projectHome, ".e2ebuilder");
    // setGenericValue returns false when the home is unchanged. In that case, neither the folder
    // property nor the file settings are touched.
    if (setGenericValue("home", projectHome)) {
      setProjectFolderName(projectHome.getAbsolutePath());
      checkAllFiles(oldProjectHome, projectHome);
    }
  }

  /**
   * Checks if a property exists
   *
   * @param key property key in the module
   * 
   * @return true if the property exists
   */  
  public boolean hasProperty(String key) {
    return hasProperty("generic", key);

  }

  /**
   * Checks if a property exists
   *
   * @param module name of the module to get the settings from
   * @param key property key in the module
   * 
   * @return true if the property exists
   */  
  public boolean hasProperty(String module, String key) {
    ProjectSettingObjectMap moduleSettings = getSettings(module);
    
    return moduleSettings != null &&
      moduleSettings.containsKey(key);
  }

  /**
   * Removes a generic value
   *
   * @param key property key in the module
   */
  public void removeProperty(String key) {
    removeProperty("generic", key);
  }
  
  /**
   * Removes a value of a module
   *
   * @param module name of the module to remove the setting from
   * @param key property key in the module
   */  
  public void removeProperty(String module, String key) {
    // hasProperty goes through getSettings, which registers an empty map for an unknown module.
    if (hasProperty(module, key)) {
      ProjectSettingObjectMap moduleSettings = getSettings(module);
      moduleSettings.remove(key);
    }
  }
  
  /**
   * Returns all generic settings
   * 
   * @return the generic settings
   */
  public ProjectSettingObjectMap getGenericValues() {
    return getSettings("generic");
  }

  /**
   * Sets a generic boolean value
   * 
   * @param key the key
   * @param value  the generic value
   * 
   * @return true if the value has been set/updated
   */
  public boolean setGenericValue(String key, boolean value)
      throws PropertyVetoException {
    return setGenericValue(
        key, (value ? Boolean.TRUE : Boolean.FALSE));
  }

  /**
   * Returns a boolean value
   * 
   * @param key the key
   * @param defaultValue the default value should the key not be present in
   *                     the project settings
   * 
   * @return the boolean value or the default value
   */
  public boolean getGenericValue(String key, boolean defaultValue) {
    // The stored value must be a Boolean. Any other type throws ClassCastException, and the same
    // holds for the Integer, Double and String getters.
    return (Boolean) get("generic", key,
        (defaultValue ? Boolean.TRUE : Boolean.FALSE));
  }

  /**
   * Sets a generic int value
   * 
   * @param key the key
   * @param value  the generic value
   * 
   * @return true if the value has been set/updated
   */
  public boolean setGenericValue(String key, int value)
      throws PropertyVetoException {
    return setGenericValue(key, new Integer(value));
  }

  /**
   * Returns an int value
   * 
   * @param key the key
   * @param defaultValue the default value should the key not be present in
   *                     the project settings
   * 
   * @return the int value or the default value
   */
  public int getGenericValue(String key, int defaultValue) {
    return (Integer) get("generic", key, new Integer(defaultValue));
  }

  /**
   * Sets a generic double value
   * 
   * @param key the key
   * @param value  the generic value
   * 
   * @return true if the value has been set/updated
   */
  public boolean setGenericValue(String key, double value)
      throws PropertyVetoException {
    return setGenericValue(key, new Double(value));
  }

  /**
   * Returns a double value
   * 
   * @param key the key
   * @param defaultValue the default value should the key not be present in
   *                     the project settings
   * 
   * @return the double value or the default value
   */
  public double getGenericValue(String key, double defaultValue) {
    return (Double) get("generic", key, new Double(defaultValue));
  }

  /**
   * Returns a String value
   * 
   * @param key the key
   * @param defaultValue the default value should the key not be present in
   *                     the project settings
   * 
   * @return the String value or the default value
   */
  public String getGenericValue(String key, String defaultValue) {
    return get("generic", key, defaultValue);
  }
  
  /**
   * Sets a generic value
   * 
   * @param key the key
   * @param value  the generic value
   * 
   * @return true if the value has been set/updated
   */
  public boolean setGenericValue(String key, Object value)
      throws PropertyVetoException {
    // File values are converted by ValueFactory relative to the folder holding projectFile. The
    // value is also mirrored into a system property under the bare key, without a module prefix.
    if (value instanceof File) {
      value = ValueFactory.getProjectFile(
          (File)value, value.toString(), projectFile.getParentFile());
    }
    boolean changed = set("generic", key, value);
    System.setProperty(key, String.valueOf(value));
    return changed;
  }
  
  /**
   * Returns an object value
   * 
   * @param key the key
   * @param defaultValue the default value should the key not be present in
   *                     the project settings
   * 
   * @return the value or the default value
   */
  public Object getGenericValue(String key, Object defaultValue) {
    return get("generic", key, defaultValue);
  }
  
  /**
   * Returns a folder value
   * 
   * @param key the key
   * 
   * @return the folder value or null
   */
  public File getGenericFolder(String key) {
    return get("generic", key, (File)null);
  }

  /**
   * Sets a value to a module for a certain key
   *
   * @param module name of the module to set the settings in
   * @param key property key in the module
   * @param value the newly set value
   *
   * @return if the property has been set (i.e. if it is a change)
   */
  public boolean set(String module, String key, boolean value)
      throws PropertyVetoException {
    return set(module, key, (value ? Boolean.TRUE : Boolean.FALSE));
  }

  /**
   * Sets a value to a module for a certain key
   *
   * @param module name of the module to set the settings in
   * @param key property key in the module
   * @param value the newly set value
   *
   * @return if the property has been set (i.e. if it is a change)
   */
  public boolean set(String module, String key, int value)
      throws PropertyVetoException {
    return set(module, key, new Integer(value));
  }

  /**
   * Sets a value to a module for a certain key
   *
   * @param module name of the module to set the settings in
   * @param key property key in the module
   * @param value the newly set value
   *
   * @return if the property has been set (i.e. if it is a change)
   */
  public boolean set(String module, String key, double value)
      throws PropertyVetoException {
    return set(module, key, new Double(value));
  }

  /**
   * Sets a value to a module for a certain key
   *
   * @param module name of the module to set the settings in
   * @param key property key in the module
   * @param value the newly set value
   *
   * @return if the property has been set (i.e. if it is a change)
   */
  public boolean set(String module, String key, Object value)
      throws PropertyVetoException {
    boolean changed = false;

    ProjectSettingObjectMap moduleSettings = getSettings(module);
    ProjectSettingObject oldSetting = moduleSettings.getProjectSettingObject(key);
    Object oldValue = (oldSetting != null ?
        oldSetting.getValue() : null);
    // An existing setting keeps its workspace flag. A new key gets the flag from the module's
    // checker, or from a default checker if the module has none.
    boolean workspace =
        (oldSetting != null) ?
        oldSetting.getWorkspace() :
        ((settingWSCheckers.get(module) != null) ?
            settingWSCheckers.get(module) : new ProjectSettingObjectWSChecker()).isWorkspace(key);

    // Only a change is stored, and a missing old value always counts as one. The listener runs
    // first and can veto by throwing PropertyVetoException, in which case nothing is stored or
    // exported.
    if (oldValue == null ||
        ! oldValue.equals(value)) {
      firePropertyChange(key, oldValue, value);
      moduleSettings.put(key,value,workspace);
      // The system property name is the module prefix followed by the key.
      String prefix = ProjectSettingObjectMap.getModulePrefix(module);
      System.setProperty(prefix + key, String.valueOf(value));
      changed = true;
    }

    return changed;
  }

  /**
   * Gets a value from a module for a certain key
   *
   * @param module name of the module to get the settings from
   * @param key property key in the module
   * @return the specified setting or the default value
   */
  public boolean get(String module, String key, boolean defaultValue) {
    return (Boolean) get(module, key,
        (defaultValue ? Boolean.TRUE : Boolean.FALSE));
  }

  /**
   * Gets a value from a module for a certain key
   *
   * @param module name of the module to get the settings from
   * @param key property key in the module
   * @return the specified setting or the default value
   */
  public int get(String module, String key, int defaultValue) {
    return (Integer) get(module, key, new Integer(defaultValue));
  }

  /**
   * Gets a value from a module for a certain key
   *
   * @param module name of the module to get the settings from
   * @param key property key in the module
   * @return the specified setting or the default value
   */
  public double get(String module, String key, double defaultValue) {
    return (Double) get(module, key, new Double(defaultValue));
  }

  /**
   * Gets a value from a module for a certain key
   *
   * @param module name of the module to get the settings from
   * @param key property key in the module
   * @return the specified setting or the default value
   */
  public String get(String module, String key, String defaultValue) {
    return (String) get(module, key, (Object)defaultValue);
  }

  /**
   * Gets a value from a module for a certain key
   *
   * If relative is set, the default file is resolved against the project home
   *
   * @param module name of the module to get the settings from
   * @param key property key in the module
   * @return the specified setting or the default value
   */
  public File get(String module, String key, File defaultFile, boolean relative) {
    // If no home is stored, getProjectHome returns null and the default keeps its relative path.
    // The absolute check in the next get then throws.
    if (relative && defaultFile != null) {
      defaultFile = new File(getProjectHome(), defaultFile.getPath());
    }
    return get(module, key, defaultFile);
  }

  /**
   * Gets a value from a module for a certain key
   *
   * @param module name of the module to get the settings from
   * @param key property key in the module
   * @return the specified setting or the default value
   */
  public File get(String module, String key, File defaultFile) {
    // Only the default must be absolute. Values already stored are returned without this check.
    if (defaultFile != null &&
        ! defaultFile.isAbsolute()) {
      throw new RuntimeException("File must be absolute.");
    }
    
    return (File) get(module, key, (Object) defaultFile);
  }

  /**
   * Gets a value from a module for a certain key
   *
   * @param module name of the module to get the settings from
   * @param key property key in the module
   * @return the specified setting or the default value
   */
  public Object get(String module,String key, Object defaultValue) {
    // A missing key with a non-null default stores that default, so reading also writes. A null
    // default stores nothing and returns null.
    ProjectSettingObjectMap moduleSettings = getSettings(module);
    ProjectSettingObject result = moduleSettings.getProjectSettingObject(key);
   
    if (result == null &&
        defaultValue != null) {
      ProjectSettingObjectWSChecker checker = (
          (settingWSCheckers.get(module) != null) ? 
          settingWSCheckers.get(module) :
          new ProjectSettingObjectWSChecker());
      result = new ProjectSettingObject(defaultValue, checker.isWorkspace(key));
      moduleSettings.putSettingObject(key, result);
    }
    
    return (result != null) ? result.getValue() : null;
  }

  /**
   * Runs over the list of settings and creates not yet existing folders
   * 
   * @return true if all folders were successfully created, false otherwise
   */
  public boolean createProjectFolders() {
    // Every File value that does not exist is created with mkdirs. The loop continues after a
    // failure, and any single failure makes the result false.
    Iterator<ProjectSettingObjectMap> settings = this.settings.values().iterator();
    boolean result = true;
    
    while (settings.hasNext()) {
      ProjectSettingObjectMap moduleSettings = settings.next();
      for (ProjectSettingObject setting : moduleSettings.values()) {
        if (setting.getValue() instanceof File &&
            ! ((File)setting.getValue()).exists()) {
          result &= ((File)setting.getValue()).mkdirs();
        }
      }
    }
    
    return result;
  }
  
  /**
   * Creates and registers an empty map on first access, so any lookup adds the module to the
   * settings.
   */
  private ProjectSettingObjectMap getSettings(String module) {
    ProjectSettingObjectMap moduleSettings = settings.get(module);
    if (moduleSettings == null) {
      moduleSettings = new ProjectSettingObjectMap();
      settings.put(module, moduleSettings);
    }
    return moduleSettings;
  }

  /**
   * Fires a property change event
   *
   * @param key the key to associate with the changed property
   * @param oldValue the old value of the property in question
   * @param newValue the new value for the property
   */
  private void firePropertyChange(String key, Object oldValue, Object newValue) throws PropertyVetoException {
    // The listener vetoes by throwing PropertyVetoException. Without a listener every change goes
    // through.
    PropertyChangeEvent event = new PropertyChangeEvent(this, key, oldValue, newValue);
    if (listener != null) {
      listener.vetoableChange(event);
    }
  }

  /**
   * "home" itself is skipped. Only files under the old home are moved, keeping their relative
   * path: with old home /a/p and new home /b/q, /a/p/out becomes /b/q/out. The prefixed system
   * property follows the new path.
   */
  private void checkAllFiles(File oldProjectHome, File newProjectHome) {
    for (String module : settings.keySet()) {
      ProjectSettingObjectMap moduleSettings = settings.get(module);
      String prefix = ProjectSettingObjectMap.getModulePrefix(module);
      for (String key : moduleSettings.keySet()) {
        if (!key.equals("home")) {
          ProjectSettingObject setting = moduleSettings.
              getProjectSettingObject(key);
          if (setting.getValue() instanceof File) {
            boolean inPath = FileUtilities.isInPath(
                (File)setting.getValue(), oldProjectHome);
            if (inPath) {
              String relativePath = FileUtilities.getRelativePath(
                      (File)setting.getValue(), oldProjectHome);
              File newFile = new File(newProjectHome, relativePath);
              moduleSettings.put(key, newFile);
              System.setProperty(prefix + key, newFile.getAbsolutePath());
            }
          }
        }
      }
    }
  }

  /**
   * Tries to find the project home of the project at a certain
   * project file location, or if it can't find it, returns the
   * current working directory
   * 
   * @param projectFile the (project) file to locate the project home
   * for
   * 
   * @return the project home
   */
  public static String locateProjectHome(File projectFile) {
    // Walks up from the file's folder to the first folder containing .e2ebuilder. For
    // /w/p/src/A.xsl with /w/p/.e2ebuilder present, the result is /w/p. If none is found, the
    // current working directory is returned.
    File parentFile = projectFile.getAbsoluteFile().getParentFile();
    
    File builderProject = new File(parentFile, ".e2ebuilder");
    
    while (! builderProject.exists() &&
        parentFile != null) {
      parentFile = parentFile.getParentFile();
      if (parentFile != null) {
        builderProject = new File(parentFile, ".e2ebuilder");
      }
    }
    
    return (builderProject.exists() ?
        parentFile.getAbsolutePath() :
        new File("").getAbsolutePath());
  }
}
