/*
 * IDL source for library IDL XML: it parses the file and wraps the root element in a Library,
 * which the parent stores as the import source.
 */
package ch.e2e.builder.compiler.build.tasks.source;

import ch.e2e.builder.compiler.library.Library;
import ch.e2e.builder.compiler.uml.Helpers;
import ch.e2e.dom.DomUtilities;

import java.io.File;
import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public class LibraryIDLSourceFile extends IDLSourceFile {
	
	public static Boolean select(String id) {
		// Matches any .library.lrep.idl.xml id, and any .idl.xml id under libs/, such as
		// libs/core.idl.xml.
		return id.endsWith(".library.lrep.idl.xml")
			|| (id.startsWith("libs/") && id.endsWith(".idl.xml"));
	}

	LibraryIDLSourceFile(File file, File importFolder, Helpers helpers) throws IOException, SAXException, ParserConfigurationException {
		super(file, new Library(DomUtilities.parse(file, false, false).getDocumentElement(), importFolder, helpers));
	}
	
}
