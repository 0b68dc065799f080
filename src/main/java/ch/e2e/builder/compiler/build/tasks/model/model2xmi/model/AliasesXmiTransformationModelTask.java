/*
 * Declares the XSLT step that builds the aliases transformation model from every alias artifact in
 * the project's aliases folder. The source set is worked out in a static method, so it can be
 * computed from a SourceFactory alone without a task instance.
 */
package ch.e2e.builder.compiler.build.tasks.model.model2xmi.model;

import ch.e2e.builder.compiler.build.tasks.XSLTTask;
import ch.e2e.builder.compiler.build.tasks.source.SourceFactory;

import java.io.File;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.Set;

public class AliasesXmiTransformationModelTask extends XSLTTask
{

	public static Boolean select(String id)
	{
		return id.equals("model/aliases.xmiTransformationModel.xml");
	}

	public AliasesXmiTransformationModelTask(SourceFactory sourceFactory, String id)
	{
		super(sourceFactory, id);
	}

	@Override
	protected String getDestinationFileExtension()
	{
		// The fixed id already ends in ".xml", so only that extension is stripped to get the
		// destination stem.
		return ".xml";
	}

	@Override
	protected String getTransformerId()
	{
		return "model.xmi.aliases";
	}

	@Override
	protected Set<String> getSourceSet()
	{
		return getAliasesSourceSet(getSourceFactory());
	}

	public static Set<String> getAliasesSourceSet(SourceFactory sourceFactory)
	{
		Set<String> aliases = new HashSet<String>();

		Path projectPath = sourceFactory.getProjectFolder().toPath();

		File aliasesFolder = new File(sourceFactory.getProjectFolder(), "aliases");

		// When there is no aliases folder the set is empty and not null.
		if (aliasesFolder.isDirectory())
		{
			for (File file : aliasesFolder.listFiles())
			{
				if (!file.isDirectory() && file.getPath().endsWith(".artifact.json"))
				{
					// Each artifact's project-relative path is given "/" separators and a ".xml"
					// ending, so "aliases/x.artifact.json" becomes "aliases/x.artifact.xml". Only
					// files directly inside the folder are included.
					aliases.add(projectPath.relativize(file.toPath()).toString().replace(System.getProperty("file.separator"), "/").replace(".json", ".xml"));
				}
			}
		}

		return aliases;
	}

}
