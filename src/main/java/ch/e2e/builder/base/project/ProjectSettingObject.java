package ch.e2e.builder.base.project;

/**
 * One setting value with its workspace flag (true if the setting belongs to the workspace file).
 */
public class ProjectSettingObject {
  private final Object value;
  private final boolean workspace;

  public ProjectSettingObject(Object value, boolean workspace) {
    this.value = value;
    this.workspace = workspace;
  }

  public Object getValue() {
    return value;
  }

  public boolean getWorkspace() {
    return workspace;
  }
}
