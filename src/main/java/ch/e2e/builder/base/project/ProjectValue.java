package ch.e2e.builder.base.project;

/**
 * A default setting: key, value as text and the class the text converts to (see ValueFactory).
 */
public class ProjectValue {
  private final String key;
  private final String value;
  private final Class<?> clazz;

  public ProjectValue(String key, String value, Class<?> clazz) {
    this.key = key;
    this.value = value;
    this.clazz = clazz;
  }

  public String getKey() {
    return key;
  }

  public String getValue() {
    return value;
  }

  public Class<?> getClazz() {
    return clazz;
  }
}
