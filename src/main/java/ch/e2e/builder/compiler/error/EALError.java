/*
 * Error in EAL code that adds a line and column to the XSLT error data; it reports type 1014 with
 * the type code error.eal. Line and column appear in three places: the fields, the type parameters
 * and the DOM node. toNode writes them into the node, and the element constructor reads them back
 * through ErrorHelper.
 */
package ch.e2e.builder.compiler.error;

import ch.e2e.builder.base.error.AbstractXSLTError;
import ch.e2e.builder.base.error.ErrorHelper;

import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class EALError extends AbstractXSLTError {

  public static String ERROR_EAL = "error.eal";

  private Integer line;
  private Integer column;

  public EALError(String code, Map<String, String> parameter, String location, Integer line, Integer column) {
    // Delegates to the full constructor with an empty originalLocation.
    this(code, parameter, location, "", line, column);
  }

  public EALError(String code, Map<String, String> parameter, String location, String originalLocation,
      Integer line, Integer column) {
    super(code, parameter, location, originalLocation);
    this.line = line;
    this.column = column;
  }

  public EALError(Element errorElement) {
    super(errorElement);
    // Restores the position that toNode appended, so an error survives a round trip through its
    // DOM form.
    this.line = ErrorHelper.readLine(errorElement);
    this.column = ErrorHelper.readColumn(errorElement);
  }

  public Integer getLine() {
    return line;
  }

  public Integer getColumn() {
    return column;
  }

  @Override
  public int getType() {
    return 1014;
  }

  @Override
  public String getTypeCode() {
    return ERROR_EAL;
  }

  @Override
  public Map<String, String> getTypeParameter() {
    Map<String, String> parameter = super.getTypeParameter();
    // The string concatenation turns a null line or column into the text null instead of throwing.
    parameter.put("line", line + "");
    parameter.put("column", column + "");
    return parameter;
  }

  @Override
  public Element toNode(Document parent) {
    Element errorElement = super.toNode(parent);
    ErrorHelper.appendLine(errorElement, line);
    ErrorHelper.appendColumn(errorElement, column);
    return errorElement;
  }
}
