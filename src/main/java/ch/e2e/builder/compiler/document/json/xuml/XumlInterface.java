package ch.e2e.builder.compiler.document.json.xuml;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * Root of an interface document (*.interface.json).
 */
@XmlRootElement(name = "interface", namespace = "http://scheer-group.com/xuml")
public class XumlInterface extends XumlClassifier {
}
