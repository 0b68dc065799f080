package ch.e2e.builder.compiler.build.tasks.model.model2xmi.model;

import ch.e2e.builder.compiler.build.tasks.XSLTTask;
import ch.e2e.builder.compiler.build.tasks.source.SourceFactory;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Declares the XSLT step that builds the configuration service transformation model. Its sources
 * are "project.xml" and one entry for each BPMN definition found directly in the project's bpmn
 * folder.
 */
public class ConfigurationXmiTransformationModelTask extends XSLTTask
{

	
	public static Boolean select(String id)
	{
		return id.endsWith(".configuration.service.xmiTransformationModel.xml");
	}

	public ConfigurationXmiTransformationModelTask(SourceFactory sourceFactory, String id)
	{
		super(sourceFactory, id);
	}

	@Override
	protected String getDestinationFileExtension()
	{
		return ".configuration.service.xmiTransformationModel.xml";
	}

	@Override
	protected String getTransformerId()
	{
		// The transformer id is not derived from the destination extension and is looked up
		// separately.
		return "model.xmi.configuration.bpmn";
	}

	@Override
	protected Set<String> getSourceSet()
	{
		Set<String> sourceSet = new HashSet<String>();

		sourceSet.add("project.xml");

		File bpmnFolder = new File(getSourceFactory().getProjectFolder(), "bpmn");

		// When the folder is missing, only "project.xml" is a source.
		if (bpmnFolder.isDirectory())
		{
			Arrays.stream(bpmnFolder.listFiles())
				.filter(file -> file.getPath().endsWith(".bpmn.json"))
				.map(getSourceFactory()::relativize)
				.map(fileName -> fileName.replace(System.getProperty("file.separator"), "/").replace(".json", ".xml"))
				.forEach(sourceSet::add);
		}
		return sourceSet;

	}

}
