/*
 * Selects ".import.xml" outputs under "uml/" and reuses the IDL-to-XMI transformation task for
 * them. The source id is the library's XMI transformation model, derived from the destination's
 * base file name.
 */
package ch.e2e.builder.compiler.build.tasks.model.libraries;

import ch.e2e.builder.compiler.build.tasks.constants.Files;
import ch.e2e.builder.compiler.build.tasks.model.model2xmi.IDLXmiTransformationModel2XmiTask;
import ch.e2e.builder.compiler.build.tasks.source.SourceFactory;

public class LibraryIdlXmiTransformationModel2XmiTask extends IDLXmiTransformationModel2XmiTask {

	public static Boolean select(String id) {
		// For example, "uml/foo.import.xml" matches, but "libs/foo.import.xml" does not.
		return (id.startsWith("uml/") && id.endsWith(".import.xml"));
	}

	public LibraryIdlXmiTransformationModel2XmiTask(SourceFactory sourceFactory, String id) {
		super(sourceFactory, id);
	}

	@Override
	protected String getDestinationFileExtension() {
		return ".import.xml";
	}

	@Override
	protected String getSourceId() {
		// Derives the library's transformation model path from the destination name without its
		// extension.
		return Files.libs_LIBRARY__LIBRARY_library_xmiTransformationModel_xml(getDestinationFileNameWithoutExtension());
	}

}
