package ch.e2e.builder.compiler.build.tasks.model.model2angular;

import ch.e2e.builder.compiler.build.tasks.constants.Files;
import ch.e2e.builder.compiler.build.tasks.source.SourceFactory;

import java.nio.file.Path;
import java.util.HashSet;
import java.util.Set;
import java.util.stream.Stream;

/**
 * Zip task to compress the angular project sources.
 */
public class AngularZipSourcesTask extends AngularZipTask {
	/**
	 * Select the build file depend of the relevant source file.
	 *
	 * @param id the relative path to the source file
	 * @return Boolean true if the id ends with the expected file name
	 */
	public static Boolean select(String id) {
		// Any id ending in "angular.zip" is taken, including longer names with that suffix.
		return id.endsWith("angular.zip");
	}

	/**
	 * Build bookkeeping suffixes kept out of the sources zip. They are compared with the end of
	 * the file name only, so "a.ts.xml" is excluded but "a.ts" is kept.
	 */
	private static final String[] EXTENSIONS_TO_FILTER_OUT = new String[]{
			".hash", ".errors", ".sources", ".npm", ".file.list", ".clean",
			".ts.xml", ".html.xml", ".json.xml", ".log.txt"
	};

	public AngularZipSourcesTask(SourceFactory sourceFactory, String id) {
		super(sourceFactory, id);
	}

	@Override
	protected Path getInputFolderPath() {
		return getSourceFactory().getWorkFolder().toPath().resolve("angular");
	}

	@Override
	protected boolean doFilter(Path path) {
		// Path.startsWith compares whole name elements, so only the "node_modules" and "dist"
		// folders under the angular root are skipped. A sibling such as "distribution" is kept.
		Path basePath = getInputFolderPath();

		return super.doFilter(path)
				&& !path.startsWith(basePath.resolve("node_modules"))
				&& !path.startsWith(basePath.resolve("dist"))
				&& Stream.of(EXTENSIONS_TO_FILTER_OUT).noneMatch(path.getFileName().toString()::endsWith);
	}

	@Override
	protected Set<String> getSourceSet() {
		// The file list of the main project is the input, so the zip follows changes to the listed
		// files.
		Set<String> result = new HashSet<>();

		result.add(
				Files.angular_projects__PROJECT_file_list(AngularHelper.getMainProjectName(getProjectName()))
		);

		return result;
	}
}
