/*
 * Declares an XSLT build step that turns one mapping work file into its mapping XMI part. The
 * task's id both selects the class and fixes the single source, which is the sibling
 * ".mapping.wr.xml" file.
 */
package ch.e2e.builder.compiler.build.tasks.model.model2xmi.dataModel;

import ch.e2e.builder.compiler.build.tasks.XSLTTask;
import ch.e2e.builder.compiler.build.tasks.source.SourceFactory;

import java.util.HashSet;
import java.util.Set;

public class MappingXmiPartTask extends XSLTTask
{
	/**
	 * Accepts any id whose suffix is the same one the task writes as its destination extension.
	 */
	public static Boolean select(String id)
	{
		return id.endsWith(".mapping.xmiPart.xml");
	}

	public MappingXmiPartTask(SourceFactory sourceFactory, String id)
	{
		super(sourceFactory, id);
	}

	@Override
	protected String getDestinationFileExtension()
	{
		return ".mapping.xmiPart.xml";
	}

	@Override
	protected String getTransformerId()
	{
		return "model.xmi.xmiPart.mapping";
	}

	@Override
	protected Set<String> getSourceSet()
	{
		// The only source shares the destination's path stem, so "a/b.mapping.xmiPart.xml" is
		// built from "a/b.mapping.wr.xml".
		Set<String> result = new HashSet<String>();

		result.add(getDestinationFilePathWithoutExtension() + ".mapping.wr.xml");

		return result;
	}
}
