package ch.e2e.builder.base.project;

/**
 * Decides per key whether a new setting of a module belongs to the workspace. Modules override
 * isWorkspace; by default no setting does.
 */
public class ProjectSettingObjectWSChecker {
  public boolean isWorkspace(String key) {
    return false;
  }
}
