package ch.e2e.builder.compiler.document;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * What a document depends on: the documents it includes, with the elements it references in each
 * (keyed by unique id), and the documents mounted for it.
 */
public class DependsFile {

  private final Map<String, IncludesFile> includesFiles = new LinkedHashMap<>();
  private final Set<String> mountedDocuments = new LinkedHashSet<>();
  private boolean dependingOnBaseZip;

  public void clear() {
    includesFiles.clear();
    mountedDocuments.clear();
    dependingOnBaseZip = false;
  }

  public boolean isDependingOnBaseZip() {
    return dependingOnBaseZip;
  }

  public void setDependingOnBaseZip(boolean dependingOnBaseZip) {
    this.dependingOnBaseZip = dependingOnBaseZip;
  }

  public void addMountedDocument(UmlDocument document) {
    mountedDocuments.add(document.getUniqueId());
  }

  void addMountedDocument(String uniqueId) {
    mountedDocuments.add(uniqueId);
  }

  public Iterable<String> getMountedDocuments() {
    return mountedDocuments;
  }

  public void addIncludesFile(UmlDocument document) {
    getIncludesFile(document.getUniqueId());
  }

  /**
   * The includes file of a document, created when there is none yet.
   */
  public IncludesFile getIncludesFile(UmlDocument document) {
    return getIncludesFile(document.getUniqueId());
  }

  IncludesFile getIncludesFile(String uniqueId) {
    return includesFiles.computeIfAbsent(uniqueId, IncludesFile::new);
  }

  public Map<String, IncludesFile> getIncludesFiles() {
    return includesFiles;
  }
}
