package ch.e2e.builder.base.project;

/**
 * Constants of the project settings.
 */
public final class ProjectConstants {
  /**
   * Generic defaults exported as system properties for a new project. Empty: the getters of
   * E2EBuilderProject (name, description, author) bring their own defaults.
   */
  public static final ProjectValue[] GENERIC_VALUES = {};

  private ProjectConstants() {
  }
}
