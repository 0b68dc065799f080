package ch.e2e.builder.compiler.document;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The elements that a document references in one other document: that document's unique id and
 * the ids ("uniqueId|xmiId") of the referenced elements.
 */
public class IncludesFile {

  private final String umlFileID;
  private final Set<String> xmiElementIDs = new LinkedHashSet<>();

  public IncludesFile(String umlFileID) {
    this.umlFileID = umlFileID;
  }

  public String getUmlFileID() {
    return umlFileID;
  }

  public void addXmiElementID(String id) {
    xmiElementIDs.add(id);
  }

  public Iterable<String> getXmiElementIDs() {
    return xmiElementIDs;
  }
}
