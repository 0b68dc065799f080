package ch.e2e.builder.compiler.build.tasks.source;

import ch.e2e.builder.compiler.document.importer.IDLImportSource;

/**
 * A source holding the IDL of a library or interface model, ready to import into UML.
 */
public interface IDLSource extends Source {

	IDLImportSource getIDLImportSource();
}
