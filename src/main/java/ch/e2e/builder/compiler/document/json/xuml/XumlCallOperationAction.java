package ch.e2e.builder.compiler.document.json.xuml;

import javax.xml.bind.annotation.XmlAttribute;

/**
 * Calls the operation named name of the classifier class ("libs/<library>.library.json#<class id>"
 * or a bare class id). calledOperation is set by the .wr tasks to "<file>#<operation id>".
 */
public class XumlCallOperationAction extends XumlCallAction {

  // Bound to the XML attribute named class, which is not usable as a Java field name.
  @XmlAttribute(name = "class")
  private String class_;
  @XmlAttribute
  private String calledOperation;

  public String getClass_() {
    return class_;
  }

  public void setCalledOperation(String calledOperation) {
    this.calledOperation = calledOperation;
  }
}
