/*
 * Installs a library's Angular package into the workspace's node_modules with npm. The library
 * name comes from the destination name, whose extension is .install.npm. Its descriptor is read to
 * get the package, which supplies both the npm install argument and the expected output file
 * node_modules/<package>/package.json. executeTask makes sure the node_modules folder exists
 * before the inherited npm step runs.
 */
package ch.e2e.builder.compiler.build.tasks.model.model2angular.procode;

import ch.e2e.builder.compiler.build.BuildException;
import ch.e2e.builder.compiler.build.tasks.constants.Files;
import ch.e2e.builder.compiler.build.tasks.model.model2angular.AngularNpmTask;
import ch.e2e.builder.compiler.build.tasks.source.JsonDocumentSource;
import ch.e2e.builder.compiler.build.tasks.source.SourceFactory;
import ch.e2e.builder.compiler.document.json.library.LibraryAngularPackage;
import ch.e2e.builder.compiler.document.json.library.LibraryDescriptor;

import java.io.IOException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

public class AngularInstallProCodeDependencyTask extends AngularNpmTask {

	public static Boolean select(String id) {
		return id.endsWith(".install.npm");
	}

	public AngularInstallProCodeDependencyTask(SourceFactory sourceFactory, String id) {
		super(sourceFactory, id);
	}

	@Override
	protected String getDestinationFileExtension() {
		return ".install.npm";
	}

	@Override
	protected Set<String> getDestinationFiles() {
		Set<String> result = new HashSet<>();
		result.add(Files.angular_node_modules_PACKAGE__package_json(getPackage().getName()));
		return result;
	}

	/**
	 * The descriptor is read again on each call. getDestinationFiles and getNpmArguments each call
	 * this method separately.
	 */
	private LibraryAngularPackage getPackage() {
		return ((JsonDocumentSource) getSourceFactory().getSource(getLibraryDescriptor()))
				.getJsonDocument(LibraryDescriptor.class).getContent().getAngular().getPackage();
	}

	/**
	 * The library descriptor is added to the inherited sources because getPackage reads it, and the
	 * workspace's package.json because npm installs what it lists along with the package.
	 */
	@Override
	protected Set<String> getSourceSet() {
		Set<String> result = super.getSourceSet();
		result.add(getLibraryDescriptor());
		result.add(Files.angular__package_json);
		return result;
	}

	@Override
	protected String getNpmArguments() {
		LibraryAngularPackage aPackage = getPackage();
		String dependency;
		if (Objects.nonNull(aPackage.getFile())) {
			dependency = String.format("file:%s", Paths.get("libraries").resolve(aPackage.getFile()));
		} else {
			dependency = String.format("%s@%s", aPackage.getName(), aPackage.getVersion());
		}
		// --no-save keeps this install from writing the dependency into the workspace
		// package.json.
		return "install " + dependency + " --no-save --force";
	}

	@Override
	protected void executeTask(int dependencyLevel) throws BuildException {
		Path nodeModules = this.getSourceFactory().getWorkFolder().toPath().resolve("angular/node_modules");
		// A failure to create the folder is swallowed, and super.executeTask still runs.
		if (!java.nio.file.Files.exists(nodeModules)) {
			try {
				java.nio.file.Files.createDirectories(nodeModules);
			} catch (IOException e) {
			}
		}
		super.executeTask(dependencyLevel);
	}

	private String getLibraryDescriptor() {
		// The library name is the destination name without its .install.npm extension, so
		// ui.install.npm points to the descriptor of library ui.
		return Files.libs_LIBRARY__library_descriptor_xml(getDestinationFileNameWithoutExtension());
	}

}
