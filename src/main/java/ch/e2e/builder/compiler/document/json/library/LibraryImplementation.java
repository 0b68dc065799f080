package ch.e2e.builder.compiler.document.json.library;

/**
 * The kind of a library's IDL: <L>.library.idl.xml, <L>.library.idl.json or the IDL taken from
 * the library's .lrep file.
 */
public enum LibraryImplementation {
  xml, json, lrep
}
