/*
 * Builds a library's .library.classes.usages.xml with the model.usage.library.class.usages
 * transformer. The library's .library.lrep.idl.xml is both the before-source and a source. The
 * source set also lists the usages file of every library that IDL imports, so those results are
 * inputs here too.
 */
package ch.e2e.builder.compiler.build.tasks.model.usage;

import ch.e2e.builder.compiler.build.tasks.XSLTTask;
import ch.e2e.builder.compiler.build.tasks.source.IDLSource;
import ch.e2e.builder.compiler.build.tasks.source.SourceFactory;
import ch.e2e.builder.compiler.document.importer.IDLImportSource;

import java.util.HashSet;
import java.util.Set;

public class LibraryClassUsagesTask extends XSLTTask {

	public static Boolean select(String id) {
		return id.endsWith(".library.classes.usages.xml");
	}

	public LibraryClassUsagesTask(SourceFactory sourceFactory, String id) {
		super(sourceFactory, id);
	}

	@Override
	protected String getDestinationFileExtension() {
		return ".library.classes.usages.xml";
	}

	@Override
	protected String getTransformerId() {
		return "model.usage.library.class.usages";
	}

	@Override
	protected Set<String> getBeforeSourceSet() {
		Set<String> result = new HashSet<>();
		result.add(getDestinationFilePathWithoutExtension() + ".library.lrep.idl.xml");
		return result;
	}

	@Override
	protected Set<String> getSourceSet() {
		Set<String> result = new HashSet<>();
		String sourceId = getDestinationFilePathWithoutExtension() + ".library.lrep.idl.xml";
		result.add(sourceId);
		// The cast assumes the source factory returns an IDLSource for the lrep IDL id. Its import
		// source supplies the imported elements.
		IDLImportSource idlImportSource = ((IDLSource) getSourceFactory().getSource(sourceId)).getIDLImportSource();
		for (IDLImportSource imported : idlImportSource.getImportedElements()) {
			// Imported libraries are addressed under libs/. For example, an import named core adds
			// libs/core.library.classes.usages.xml.
			result.add("libs/" + imported.getName() + ".library.classes.usages.xml");
		}
		return result;
	}

}
