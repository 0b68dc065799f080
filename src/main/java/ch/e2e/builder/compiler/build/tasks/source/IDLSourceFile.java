/*
 * Source for .idl.xml files that exposes their content as an IDLImportSource. One constructor
 * parses the XML and builds the import source itself; the other takes one already built, as the
 * JSON and library subclasses do. Both flag the import model for creation.
 */
package ch.e2e.builder.compiler.build.tasks.source;

import ch.e2e.builder.compiler.document.importer.IDLImportSource;
import ch.e2e.builder.compiler.uml.Helpers;
import ch.e2e.dom.DomUtilities;

import java.io.File;
import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public class IDLSourceFile extends ProjectFileSource implements IDLSource {

	private IDLImportSource idlImportSource;

	public static Boolean select(String id) {
		return id.endsWith(".idl.xml");
	}

	IDLSourceFile(final File file, final File importFolder, final Helpers helpers) throws IOException, SAXException, ParserConfigurationException {
		super(file);
		// Parsing happens during construction, so malformed XML surfaces as one of the declared
		// exceptions when the source is created.
		this.idlImportSource = new IDLImportSource(file.getName(), DomUtilities.parse(file, false, false).getDocumentElement(), importFolder, helpers);
		this.idlImportSource.getImportModel().setCreate(true);
	}
	
	IDLSourceFile(final File file, final IDLImportSource idlImportSource) {
		super(file);
		this.idlImportSource = idlImportSource;
		// The same create flag is set here as in the parsing constructor, so every IDL source's
		// import model is marked alike.
		this.idlImportSource.getImportModel().setCreate(true);
	}

	@Override
	public IDLImportSource getIDLImportSource() {
		return this.idlImportSource;
	}
}
