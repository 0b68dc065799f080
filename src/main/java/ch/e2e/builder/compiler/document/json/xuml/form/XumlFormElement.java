package ch.e2e.builder.compiler.document.json.xuml.form;

import ch.e2e.builder.compiler.document.json.xuml.XumlNamed;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlSeeAlso;

/**
 * An element of a form; each subclass must be listed here. Its name is the attribute of the
 * form's data that it shows, its label the text shown with it.
 */
@XmlSeeAlso({ XumlFormElementChild.class, XumlFormElementInput.class })
public class XumlFormElement extends XumlNamed {

  @XmlAttribute
  private String label;
}
