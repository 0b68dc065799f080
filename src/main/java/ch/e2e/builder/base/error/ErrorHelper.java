/*
 * Static helpers that store an error's optional line and column as attributes of its element and
 * read them back. A null value writes nothing.
 */
package ch.e2e.builder.base.error;

import org.w3c.dom.Element;

/**
 * Writes and reads the line and column of an error as attributes of its element.
 */
public class ErrorHelper {

  public static Integer readLine(Element errorElement) {
    return readInteger(errorElement, "line");
  }

  public static Integer readColumn(Element errorElement) {
    return readInteger(errorElement, "column");
  }

  public static void appendLine(Element errorElement, Integer line) {
    if (line != null) {
      errorElement.setAttribute("line", line.toString());
    }
  }

  public static void appendColumn(Element errorElement, Integer column) {
    if (column != null) {
      errorElement.setAttribute("column", column.toString());
    }
  }

  private static Integer readInteger(Element errorElement, String attribute) {
    String value = errorElement.getAttribute(attribute);
    // An absent or empty attribute reads as null. Text that is not an integer makes
    // Integer.valueOf throw NumberFormatException.
    return value.isEmpty() ? null : Integer.valueOf(value);
  }
}
