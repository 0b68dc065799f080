package ch.e2e.builder.compiler.document.json.xuml;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * Root of an alias artifact document (aliases/*.artifact.json); its settings are its applied
 * stereotypes.
 */
@XmlRootElement(name = "artifact", namespace = "http://scheer-group.com/xuml")
public class XumlArtifact extends XumlNamed implements XumlDocument {
}
