/*
 * Collects the names of the libraries a project uses: one per libs/<L>.library.json file, plus two
 * libraries the compiler always provides. It also maps those names to library descriptor source
 * ids.
 */
package ch.e2e.builder.compiler.build.tasks.model.libraries;

import ch.e2e.builder.compiler.build.tasks.constants.Files;
import ch.e2e.builder.compiler.build.tasks.source.SourceFactory;

import java.io.File;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

public class LibrariesHelper {
	public final static String LIB_PAS_Platform = "PAS Platform";
	public static final String LIB_PAS_Form_Elements = "PAS Form Elements";

	public static Set<String> getLibrariesNameSet(final SourceFactory sourceFactory) {
		Set<String> result = new HashSet<String> ();
		File librariesFolder = new File(sourceFactory.getProjectFolder(),"libs");
		if(librariesFolder.exists() && librariesFolder.isDirectory()) {
			// listFiles returns null on an I/O error, and requireNonNull then throws instead of
			// skipping the folder.
			for(File file:Objects.requireNonNull(librariesFolder.listFiles((dir,name) -> {return name.endsWith(".library.json");}))) {
				result.add(file.getName().replace(".library.json", ""));
			}
		}
		// The compiler libraries are added even when libs is missing or empty.
		result.addAll(getCompilerLibrariesNameSet());
		return result;
	}

	public static Set<String> getCompilerLibrariesNameSet() {
		// Each call returns a new mutable set built by an anonymous subclass's initializer.
		return new HashSet<String>(){
		{
			add(LIB_PAS_Platform);
			add(LIB_PAS_Form_Elements);
		}};
	}
	public static Set<String> getDescriptorsSourceSet(final SourceFactory sourceFactory) {
		return getLibrariesNameSet(sourceFactory).stream().map(Files::libs_LIBRARY__library_descriptor_xml).collect(Collectors.toSet());
	}
}
