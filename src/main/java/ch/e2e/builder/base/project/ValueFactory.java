package ch.e2e.builder.base.project;

import java.io.File;

/**
 * Converts setting text to setting values.
 */
public final class ValueFactory {
  private ValueFactory() {
  }

  /**
   * Converts text to a String, File, Boolean, Integer or Double.
   *
   * @throws IllegalArgumentException if the text does not fit the class or the class is none of
   *         these
   */
  public static Object createValueObject(String value, Class<?> clazz) {
    if (clazz == String.class) {
      return value;
    }
    if (clazz == File.class) {
      return new File(value);
    }
    if (clazz == Integer.class) {
      return Integer.valueOf(value);
    }
    if (clazz == Double.class) {
      return Double.valueOf(value);
    }
    if (clazz == Boolean.class &&
        (value.equals("true") || value.equals("false"))) {
      return Boolean.valueOf(value);
    }
    throw new IllegalArgumentException(
        "\"" + value + "\" is no " + clazz.getSimpleName() + " value");
  }

  /**
   * Returns file when it is absolute, otherwise the path raw resolved against the project home
   * (made absolute).
   */
  public static File getProjectFile(File file, String raw, File projectHome) {
    return file.isAbsolute() ?
        file : new File(projectHome, raw).getAbsoluteFile();
  }
}
