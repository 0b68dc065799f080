package ch.e2e.builder.compiler.document.json.xuml;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * Root of an action script document (*.actionScript.json); script is its text.
 */
@XmlRootElement(name = "actionScript", namespace = "http://scheer-group.com/xuml")
public class XumlActionScript extends XumlBehavior {

  private String script;
}
