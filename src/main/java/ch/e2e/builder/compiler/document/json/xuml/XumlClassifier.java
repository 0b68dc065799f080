package ch.e2e.builder.compiler.document.json.xuml;

import java.util.List;

/**
 * Common part of classes and interfaces.
 */
public abstract class XumlClassifier extends XumlNamed implements XumlDocument {

  private List<XumlTypingRelation> relations;
  private List<XumlOperation> operations;

  public List<XumlTypingRelation> getRelations() {
    return relations;
  }

  public void setRelations(List<XumlTypingRelation> relations) {
    this.relations = relations;
  }

  public List<XumlOperation> getOperations() {
    return operations;
  }

  public void setOperations(List<XumlOperation> operations) {
    this.operations = operations;
  }
}
