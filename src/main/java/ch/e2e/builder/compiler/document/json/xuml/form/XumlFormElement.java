package ch.e2e.builder.compiler.document.json.xuml.form;

import ch.e2e.builder.compiler.document.json.xuml.XumlNamed;

import javax.xml.bind.annotation.XmlSeeAlso;

/**
 * An element of a form; each subclass must be listed here.
 */
@XmlSeeAlso({ XumlFormElementChild.class })
public class XumlFormElement extends XumlNamed {
}
