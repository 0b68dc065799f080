package ch.e2e.builder.compiler.document.json.xuml;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * Root of a package document (*.package.json); its content lies in the files of the folder
 * <name>.package beside it.
 */
@XmlRootElement(name = "package", namespace = "http://scheer-group.com/xuml")
public class XumlPackage extends XumlNamed implements XumlDocument {
}
