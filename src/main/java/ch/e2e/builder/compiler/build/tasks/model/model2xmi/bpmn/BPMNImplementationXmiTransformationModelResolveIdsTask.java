/*
 * Resolves ids in the implementation model of a BPMN process, using an implementation module id
 * from BPMNTaskHelper. Beyond the inherited depending modules, it registers the data model, the
 * same process's abstract model, the xUML base, the aliases, and every module that
 * ModuleXmiTransformationModelResolvedIdsTask lists. References into any of them can then be
 * resolved, and each of their source ids becomes an input of this task.
 */
package ch.e2e.builder.compiler.build.tasks.model.model2xmi.bpmn;

import ch.e2e.builder.compiler.build.tasks.model.model2xmi.Model2XmiTaskHelper;
import ch.e2e.builder.compiler.build.tasks.model.model2xmi.modules.ModuleXmiTransformationModelResolvedIdsTask;
import ch.e2e.builder.compiler.build.tasks.source.SourceFactory;
import ch.e2e.builder.compiler.uml.Helpers;
import ch.e2e.builder.compiler.uml.Module;

import java.io.File;
import java.util.Map;

public class BPMNImplementationXmiTransformationModelResolveIdsTask extends BPMNXmiTransformationModelResolveIdsTask {
    public static Boolean select(String id) {
        return id.endsWith(".bpmn.implementation.xmiTransformationModel.rId.xml");
    }

    public BPMNImplementationXmiTransformationModelResolveIdsTask(SourceFactory sourceFactory, String id) {
        super(sourceFactory, id);
    }

    @Override
    protected String getDestinationFileFullExtension() {
        return ".bpmn.implementation.xmiTransformationModel.rId.xml";
    }

    @Override
    protected Map<String, Module> getDependingModules()
    {
        // Each entry maps a source id to the module it is mounted as, and the module files lie
        // under the work folder's uml directory.
        final Map<String, Module> modules = super.getDependingModules();
        final Helpers helpers = new Helpers();

        modules.put("model/dataModel.xmiTransformationModel.xml",
                helpers
                        .getModuleFactory()
                        .getModule(
                                new File(getSourceFactory().getWorkFolder(), "uml/dataModel.xml"),
                                Model2XmiTaskHelper.createDataModelModuleId()
                        ));

        // The abstract model of the same process is mounted, so implementation references into it
        // can be resolved.
        modules.put(getAbstractSourceId(),
                helpers
                        .getModuleFactory()
                        .getModule(
                                getAbstractDestination(),
                                createAbstractModuleId()
                        ));

        modules.put("uml/xuml_base.xml",
                helpers
                        .getModuleFactory()
                        .getModule(
                                new File(getSourceFactory().getWorkFolder(), "uml/xuml_base.xml"),
                                Model2XmiTaskHelper.xumlBaseModuleId
                        ));

        modules.put("uml/aliases.xml",
                helpers
                        .getModuleFactory()
                        .getModule(
                                new File(getSourceFactory().getWorkFolder(), "uml/aliases.xml"),
                                Model2XmiTaskHelper.createAliasesModuleId()
                        ));

        // Added last, so an entry from this map replaces one added above under the same source id.
        modules.putAll(ModuleXmiTransformationModelResolvedIdsTask.getModules(getSourceFactory(), helpers.getModuleFactory()));
        return modules;
    }

    @Override
    protected String getModuleId()
    {
        return BPMNTaskHelper.createImplementationModuleId(getBPMNName());
    }
}
