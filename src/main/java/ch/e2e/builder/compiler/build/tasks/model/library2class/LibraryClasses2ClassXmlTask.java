/*
 * Splits a library's combined classes document into one ".class.xml" per class under "libs". The
 * source path is found by walking up from the destination to the folder just below "libs". The
 * XPath then picks the class whose file-path attribute equals this task's id.
 */
package ch.e2e.builder.compiler.build.tasks.model.library2class;

import ch.e2e.builder.compiler.build.tasks.SplitXmlDocumentUsingXpathTask;
import ch.e2e.builder.compiler.build.tasks.source.SourceFactory;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

public class LibraryClasses2ClassXmlTask extends SplitXmlDocumentUsingXpathTask {

	public static Boolean select(String id) {
		return (id.endsWith(".class.xml") && id.startsWith("libs"));
	}

	public LibraryClasses2ClassXmlTask(SourceFactory sourceFactory, String id) {
		super(sourceFactory, id);
	}

	@Override
	protected String getDestinationFileExtension() {
		return ".class.xml";
	}

	@Override
	protected Set<String> getSourceSet() {

		Set<String> result = new HashSet<String>();
		result.add(getSourcePath());
		return result;
	}

	@Override
	protected String getSourcePath() {

		// Walks up the parents until the parent folder is named "libs". For
		// "libs/foo/a/B.class.xml" this stops at "foo", giving "libs/foo.library.classes.xml".
		File libraryFolder = getDestinationFile();
		while (libraryFolder != null) {

			File parentFolder = libraryFolder.getParentFile();

			if (parentFolder.getName().equals("libs"))
				break;

			libraryFolder = parentFolder;
		}

		return "libs/" + libraryFolder.getName() + ".library.classes.xml";
	}

	@Override
	protected String getSplitXpathExpression() {
		// The task id is placed into the attribute test unescaped.
		return String.format("//xuml:result/xuml:class[@file-path='%s']", this.getId());
	}

}
