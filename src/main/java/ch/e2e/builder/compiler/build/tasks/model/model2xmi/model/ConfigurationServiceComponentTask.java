/*
 * Builds the service components document for a project's configuration service, reusing the
 * ServiceComponentsTask flow. It only supplies the resolved-ids source to read and the module to
 * load. That module's id comes from ConfigurationXmiTransformationModelResolvedIdsTask, so both
 * tasks refer to the same module.
 */
package ch.e2e.builder.compiler.build.tasks.model.model2xmi.model;

import ch.e2e.builder.compiler.build.tasks.constants.Files;
import ch.e2e.builder.compiler.build.tasks.model.model2xmi.ServiceComponentsTask;
import ch.e2e.builder.compiler.build.tasks.source.SourceFactory;
import ch.e2e.builder.compiler.uml.Helpers;
import ch.e2e.builder.compiler.uml.Module;

import java.io.File;

public class ConfigurationServiceComponentTask extends ServiceComponentsTask
{

	public static Boolean select(String id)
	{
		// Both tests must pass, so the same suffix outside the "model" prefix is not picked.
		return id.startsWith("model") && id.endsWith(".configuration.service.components.xml");
	}

	public ConfigurationServiceComponentTask(SourceFactory sourceFactory, String id)
	{
		super(sourceFactory, id);
	}

	@Override
	protected String getDestinationFileExtension()
	{
		return ".configuration.service.components.xml";
	}

	@Override
	protected String getSourceId()
	{
		// The destination name without its extension serves as the project name in the
		// resolved-ids source id.
		return Files.model__PROJECTNAME_configuration_service_xmiTransformationModel_rId_xml(getDestinationFileNameWithoutExtension());
	}

	@Override
	protected Module getServiceModule(String name)
	{
		Helpers helpers = new Helpers();

		// Loads the configuration service UML file from the work folder under the shared module
		// id, for example "shop.configuration.service.xml" for the name "shop".
		return helpers.getModuleFactory().getModule(new File(getSourceFactory().getWorkFolder(), Files.uml__PROJECTNAME_configuration_service_xml(name)), ConfigurationXmiTransformationModelResolvedIdsTask.createConfigurationModuleId(name));
	}

}
