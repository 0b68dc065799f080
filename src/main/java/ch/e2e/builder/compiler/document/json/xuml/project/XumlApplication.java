package ch.e2e.builder.compiler.document.json.xuml.project;

import javax.xml.bind.annotation.XmlAttribute;

/**
 * The application part of project.json. generateApplication is "always", "ifforms" (only when
 * the project has forms) or, by default, "never".
 */
public class XumlApplication {

  private static final String NEVER = "never";

  @XmlAttribute
  private String generateApplication = NEVER;

  /**
   * Never null: an absent or null value reads as "never".
   */
  public String getGenerateApplication() {
    return generateApplication == null ? NEVER : generateApplication;
  }
}
