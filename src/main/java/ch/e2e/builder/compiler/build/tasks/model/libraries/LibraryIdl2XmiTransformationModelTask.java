/*
 * Builds a library's XMI transformation model through the IDL-to-XMI base task. The library name
 * is the destination name without its extension. Both its own IDL source id and those of the
 * libraries it imports are looked up in the library IDL map. The map task is declared a
 * before-source so the map is ready before any lookup.
 */
package ch.e2e.builder.compiler.build.tasks.model.libraries;

import ch.e2e.builder.compiler.build.tasks.model.model2xmi.IDL2XmiTransformationModelTask;
import ch.e2e.builder.compiler.build.tasks.source.LibraryIdlMapSource;
import ch.e2e.builder.compiler.build.tasks.source.SourceFactory;
import ch.e2e.builder.compiler.document.importer.IDLImportSource;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class LibraryIdl2XmiTransformationModelTask extends IDL2XmiTransformationModelTask {

	public static Boolean select(String id) {
		return id.endsWith(".library.xmiTransformationModel.xml");
	}

	public LibraryIdl2XmiTransformationModelTask(SourceFactory sourceFactory,
			String id) {
		super(sourceFactory, id);
	}

	@Override
	protected Set<String> getBeforeSourceSet() {
		// Declares the IDL map task as a prerequisite so that getLibraryIdlMapSource finds it
		// built.
		Set<String> result = super.getBeforeSourceSet();
		result.add(LibraryIdlMapTask.LibraryIdlMapTask_ID);
		return result;
	}

	@Override
	protected List<String> getImportedIdlSourcesIds() {
		final List<String> ids= new ArrayList<String> ();
		// Each library imported by this library's IDL is resolved by name through the map to its
		// own IDL source id.
		for(final IDLImportSource imported: getIDLImportSource().getImportedElements()) {
			ids.add(LibraryIdlMapSource.getLibraryIdlSourceId(imported.getName(),getLibraryIdlMapSource()));
		}
		return ids;
	}

	@Override
	protected String getDestinationFileExtension() {
		return ".library.xmiTransformationModel.xml";
	}
	@Override
	protected String getIDLSourceId() {
		// The same map lookup resolves this library, with the library name taken from the
		// destination file.
		return LibraryIdlMapSource.getLibraryIdlSourceId(getLibraryName(), getLibraryIdlMapSource());
	}
	private String getLibraryName() {
		return getDestinationFileNameWithoutExtension();
	}
	private LibraryIdlMapSource getLibraryIdlMapSource() {
		// Fetches the map task's output by its fixed id and casts it to LibraryIdlMapSource.
		return (LibraryIdlMapSource)getSourceFactory().getSource(LibraryIdlMapTask.LibraryIdlMapTask_ID);
	}
}
