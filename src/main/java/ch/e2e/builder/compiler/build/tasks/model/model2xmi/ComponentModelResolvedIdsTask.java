/*
 * Builds the module map used to resolve ids in a component transformation model: the inherited
 * modules, plus the aliases module, plus the modules returned by
 * ModuleXmiTransformationModelResolvedIdsTask.getModules.
 */
package ch.e2e.builder.compiler.build.tasks.model.model2xmi;

import ch.e2e.builder.compiler.build.tasks.model.model2xmi.modules.ModuleXmiTransformationModelResolvedIdsTask;
import ch.e2e.builder.compiler.build.tasks.source.SourceFactory;
import ch.e2e.builder.compiler.uml.Helpers;
import ch.e2e.builder.compiler.uml.Module;

import java.io.File;
import java.util.Map;

public class ComponentModelResolvedIdsTask extends XmiTransformationModelResolveIdsTask {
    public static Boolean select(String id) {
        return id.endsWith(".xmiTransformationModel.rId.xml");
    }

    public ComponentModelResolvedIdsTask(SourceFactory sourceFactory, String id) {
        super(sourceFactory, id);
    }

    @Override
    protected Map<String, Module> getDependingModules() {
        Map<String, Module> modules = super.getDependingModules();
        Helpers helpers = new Helpers();
        // The aliases module is read from uml/aliases.xml in the work folder, under the id that
        // Model2XmiTaskHelper.createAliasesModuleId returns.
        modules.put("uml/aliases.xml", helpers.getModuleFactory().getModule(new File(getSourceFactory().getWorkFolder(), "uml/aliases.xml"), Model2XmiTaskHelper.createAliasesModuleId()));
        // putAll runs last, so any of its entries that shares a key with an earlier entry replaces
        // it.
        modules.putAll(ModuleXmiTransformationModelResolvedIdsTask.getModules(getSourceFactory(), helpers.getModuleFactory()));
        return modules;
    }
}
