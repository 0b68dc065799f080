/*
 * Runs the inherited XMI transformation to build a module file under uml/ ending in .module.xml.
 * It takes its input id from the module's resolved-ids transformation model, derived from the
 * destination name.
 */
package ch.e2e.builder.compiler.build.tasks.model.model2xmi.modules;

import ch.e2e.builder.compiler.build.tasks.constants.Files;
import ch.e2e.builder.compiler.build.tasks.model.model2xmi.XmiTransformationModel2XmiTask;
import ch.e2e.builder.compiler.build.tasks.source.SourceFactory;

public class ModuleXmiTransformationModel2XmiTask extends XmiTransformationModel2XmiTask {

	public static Boolean select(String id) {
		return id.startsWith("uml/") && id.endsWith(".module.xml");
	}

	public ModuleXmiTransformationModel2XmiTask(SourceFactory sourceFactory, String id) {
		super(sourceFactory, id);
	}

	@Override
	protected String getDestinationFileExtension() {
		return ".module.xml";
	}

	@Override
	protected String getSourceId() {
		// The destination name with .module.xml removed goes to the Files helper, which builds the
		// matching rId input id for that module.
		return Files.modules__MODULENAME_module_xmiTransformationModel_rId_xml(getDestinationFileNameWithoutExtension());
	}

}
