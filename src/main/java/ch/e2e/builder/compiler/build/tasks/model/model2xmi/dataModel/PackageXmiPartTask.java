/*
 * Declares an XSLT build step that produces the XMI part for one package. It depends on the
 * package's own description and on the XMI parts of the package, class and interface JSON files
 * found directly in the package's folder. The build can then create those child parts before this
 * one.
 */
package ch.e2e.builder.compiler.build.tasks.model.model2xmi.dataModel;

import ch.e2e.builder.compiler.build.tasks.XSLTTask;
import ch.e2e.builder.compiler.build.tasks.source.SourceFactory;

import java.io.File;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.Set;

public class PackageXmiPartTask extends XSLTTask
{
	/**
	 * The suffix test is broader than the destination extension, so ids ending in
	 * ".mapping.xmiPart.xml" pass it too.
	 */
	public static Boolean select(String id)
	{
		return id.endsWith(".xmiPart.xml");
	}

	public PackageXmiPartTask(SourceFactory sourceFactory, String id)
	{
		super(sourceFactory, id);
	}

	@Override
	protected String getDestinationFileExtension()
	{
		return ".package.xmiPart.xml";
	}

	@Override
	protected String getTransformerId()
	{
		return "model.xmi.xmiPart.package";
	}

	@Override
	protected Set<String> getSourceSet()
	{
		Set<String> result = new HashSet<String>();

		result.add(getDestinationFilePathWithoutExtension() + ".package.xml");

		Path projectPath = getSourceFactory().getProjectFolder().toPath();

		File packageFolder = new File(getSourceFactory().getProjectFolder(), getDestinationFilePathWithoutExtension() + ".package");

		// A missing package folder is allowed, and the source set then holds only the package
		// file.
		if (packageFolder.isDirectory())
		{
			for (File file : packageFolder.listFiles())
			{
				if (!file.isDirectory() && (file.getPath().endsWith(".package.json") || 
						file.getPath().endsWith(".class.json") ||
						file.getPath().endsWith(".interface.json")))
				{
					// The result is a project-relative id with "/" separators, for example
					// "m/a.package/x.class.json" becomes "m/a.package/x.class.xmiPart.xml".
					// Subfolders are not searched.
					result.add(projectPath.relativize(file.toPath()).toString().replace(System.getProperty("file.separator"), "/").replace(".json", ".xmiPart.xml"));
				}
			}
		}

		return result;

	}

}
