package ch.e2e.builder.compiler.document.json.xuml;

import java.util.List;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * Root of an execution document (*.execution.json): the operation calls it makes.
 */
@XmlRootElement(name = "execution", namespace = "http://scheer-group.com/xuml")
public class XumlExecution extends XumlBehavior {

  private List<XumlCallAction> callActions;

  public List<XumlCallAction> getCallActions() {
    return callActions;
  }
}
