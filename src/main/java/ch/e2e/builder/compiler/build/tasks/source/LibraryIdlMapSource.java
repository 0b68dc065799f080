package ch.e2e.builder.compiler.build.tasks.source;

import ch.e2e.builder.compiler.build.tasks.model.libraries.LibraryIdlMap;

/**
 * A source holding the map from each library name to the source id of its IDL file.
 */
public interface LibraryIdlMapSource extends Source {

	LibraryIdlMap getLibraryIdlMap();

	/**
	 * The source id of the IDL file of the library, for example "libs/foo/foo.library.idl.json",
	 * or null when the map has no such library.
	 */
	static String getLibraryIdlSourceId(String libraryName, LibraryIdlMapSource source) {
		return source.getLibraryIdlMap().getMap().get(libraryName);
	}
}
