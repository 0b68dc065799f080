/*
 * Picks out the one resolved-ids task for the aliases transformation model. All of the resolving
 * work comes from the inherited base class unchanged.
 */
package ch.e2e.builder.compiler.build.tasks.model.model2xmi.model;

import ch.e2e.builder.compiler.build.tasks.model.model2xmi.XmiTransformationModelResolveIdsTask;
import ch.e2e.builder.compiler.build.tasks.source.SourceFactory;

public class AliasesXmiTransformationModelResolvedIdsTask extends XmiTransformationModelResolveIdsTask
{

	public static Boolean select(String id)
	{
		// The test is exact equality, so only this single project path is handled.
		return id.equals("model/aliases.xmiTransformationModel.rId.xml");
	}

	public AliasesXmiTransformationModelResolvedIdsTask(SourceFactory sourceFactory, String id)
	{
		super(sourceFactory, id);
	}

}
