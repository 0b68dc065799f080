/*
 * Derives XML type names from Java class names by keeping only the simple name.
 */
package ch.e2e.builder.compiler.document.json.xuml;

import org.eclipse.persistence.jaxb.DefaultXMLNameTransformer;

public class XumlNameTransformer extends DefaultXMLNameTransformer {

  private static final Character DOT_CHAR = '.';

  private static final Character DOLLAR_SIGN_CHAR = '$';

  @Override
  public String transformTypeName(String className) {
    String elementName;

    // For a nested class such as a.b.Outer$Inner, the part after the last $ gives Inner. Otherwise
    // the part after the last dot is used, so a.b.XumlForm becomes XumlForm. A name with neither
    // character stays whole, because lastIndexOf returns -1.
    if(className.indexOf(DOLLAR_SIGN_CHAR) != -1) {
      elementName = className.substring(className.lastIndexOf(DOLLAR_SIGN_CHAR) + 1);
    } else {
      elementName = className.substring(className.lastIndexOf(DOT_CHAR) + 1);
    }

    return elementName;
  }
}
