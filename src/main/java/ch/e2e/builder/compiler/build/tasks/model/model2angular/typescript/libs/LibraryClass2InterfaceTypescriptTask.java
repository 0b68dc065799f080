/*
 * Declares, for one library, the interface TypeScript files of every class that library uses, and
 * produces no output itself. "project.xml" and the library's classes-usages XML under "libs/" are
 * in the before-source set. getSourceSet reads the project name to find the library model folder.
 * It then selects each class attribute in the usages file and returns the mapped interface paths
 * as its sources.
 */
package ch.e2e.builder.compiler.build.tasks.model.model2angular.typescript.libs;

import ch.e2e.builder.compiler.build.BuildException;
import ch.e2e.builder.compiler.build.tasks.CacheAbleTask;
import ch.e2e.builder.compiler.build.tasks.constants.Folders;
import ch.e2e.builder.compiler.build.tasks.model.model2angular.AngularHelper;
import ch.e2e.builder.compiler.build.tasks.source.JsonDocumentSource;
import ch.e2e.builder.compiler.build.tasks.source.SourceFactory;
import ch.e2e.builder.compiler.build.tasks.source.XSLTTransformSource;
import ch.e2e.builder.compiler.document.json.xuml.XumlProject;
import ch.e2e.dom.DomUtilities;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class LibraryClass2InterfaceTypescriptTask extends CacheAbleTask {

	public static Boolean select(String id) {
		return id.endsWith(".library.interface.ts");
	}

	public LibraryClass2InterfaceTypescriptTask(SourceFactory sourceFactory, String id) {
		super(sourceFactory, id);
	}

	@Override
	protected String getDestinationFileExtension() {
		return ".library.interface.ts";
	}

	@Override
	protected Set<String> getBeforeSourceSet() {
		Set<String> result = new HashSet<String>();
		result.add("project.xml");
		result.add(getLibraryClassesUsagesPath());
		return result;
	}

	@Override
	protected Set<String> getSourceSet() {
		Set<String> result = new HashSet<String>();
		// Any exception returns an empty set, because result is only replaced once the whole
		// stream has been collected.
		try {
			XumlProject projectDocument = ((JsonDocumentSource) getSourceFactory().getSource("project.xml"))
					.getJsonDocument(XumlProject.class);
			String projectName = projectDocument.getName();
			String libraryProjectName = AngularHelper.getLibraryProjectName(projectName);
			XSLTTransformSource source = (XSLTTransformSource) getSourceFactory()
					.getSource(getLibraryClassesUsagesPath());
			Node node = XSLTTransformSource.getNode(source.getXSLTTransformSource());
			// The transform result may be a whole Document or a single Element; the XPath always
			// runs from an element.
			Element model = (node instanceof Document) ? ((Document) node).getDocumentElement() : (Element) node;
			// Only the leading "libs" of the class path is swapped. For example, "libs/Foo" becomes
			// "<libs model folder>/Foo.interface.ts".
			result = DomUtilities.selectNodes(model, "//xuml:classesUsages/xuml:classUsages/@class", getNamespaces())
					.stream().map(classNode -> classNode.getNodeValue().replaceFirst("^libs",
							Folders.angular_projects_PROJECT_src_lib_model_libs(libraryProjectName)) + ".interface.ts")
					.collect(Collectors.toSet());
		} catch (Exception e) {
		}
		return result;
	}

	private Map<String, String> getNamespaces() {
		Map<String, String> namespaces = new HashMap<String, String>();
		// The "xuml" prefix in the XPath resolves through this map, so classes are only found if
		// the usages XML uses this namespace URI.
		namespaces.put("xuml", "http://scheer-group.com/xuml");
		return namespaces;
	}

	@Override
	protected void executeTask(int dependencyLevel) throws BuildException {
		// do nothing
	}

	private String getLibraryClassesUsagesPath() {
		// For example, a destination named "core" gives "libs/core.library.classes.usages.xml".
		return "libs/" + getDestinationFileNameWithoutExtension() + ".library.classes.usages.xml";
	}

}
