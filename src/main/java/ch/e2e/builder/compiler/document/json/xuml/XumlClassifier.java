package ch.e2e.builder.compiler.document.json.xuml;

import java.util.List;

/**
 * Common part of classes and interfaces.
 */
public abstract class XumlClassifier extends XumlNamed implements XumlDocument {

  private List<XumlTypingRelation> relations;
  private List<XumlOperation> operations;
}
