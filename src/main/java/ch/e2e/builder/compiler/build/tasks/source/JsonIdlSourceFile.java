/*
 * IDL source for .library.idl.json files. It hands the parent a JsonIdlImportSource named after
 * the library and built from the file's IDL content.
 */
package ch.e2e.builder.compiler.build.tasks.source;

import ch.e2e.builder.compiler.build.tasks.model.libraries.JsonIdlImportSource;
import ch.e2e.builder.compiler.uml.Helpers;

import java.io.File;

public class JsonIdlSourceFile extends IDLSourceFile {

	public static Boolean select(String id) {
		return id.endsWith(".library.idl.json");
	}

	private static String getLibName(File file) {
		String fileName = file.getName();
		// Removes the fixed suffix, so core.library.idl.json yields the library name core.
		return fileName.substring(0, fileName.length() - ".library.idl.json".length());
	}

	JsonIdlSourceFile(File file, File importFolder, Helpers helpers) {
		super(file, new JsonIdlImportSource(getLibName(file), JsonIdlImportSource.getIdl(file), importFolder, helpers));
	}
}
