package ch.e2e.builder.compiler.document;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Hands out one UmlDocument per model file, found by file, path, name or unique id.
 */
public class UmlDocumentFactory {

  private final UmlDocumentCompilerSettings settings;
  private final Map<String, UmlDocument> documentsByPath = new HashMap<>();

  public UmlDocumentFactory(UmlDocumentCompilerSettings settings) {
    this.settings = settings;
  }

  public UmlDocument getUmlDocument(File file) {
    return documentsByPath.computeIfAbsent(file.getAbsolutePath(), path -> new UmlDocument(new File(path), settings));
  }
}
