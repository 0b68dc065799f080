/*
 * Resolves ids for the data-model transformation model, matching only
 * 'model/dataModel.xmiTransformationModel.rId.xml'. It changes the base resolver only in the
 * module map it depends on. To that map it adds the aliases module and the modules collected by
 * ModuleXmiTransformationModelResolvedIdsTask.
 */
package ch.e2e.builder.compiler.build.tasks.model.model2xmi.dataModel;

import ch.e2e.builder.compiler.build.tasks.model.model2xmi.Model2XmiTaskHelper;
import ch.e2e.builder.compiler.build.tasks.model.model2xmi.XmiTransformationModelResolveIdsTask;
import ch.e2e.builder.compiler.build.tasks.model.model2xmi.modules.ModuleXmiTransformationModelResolvedIdsTask;
import ch.e2e.builder.compiler.build.tasks.source.SourceFactory;
import ch.e2e.builder.compiler.uml.Helpers;
import ch.e2e.builder.compiler.uml.Module;

import java.io.File;
import java.util.Map;

public class DataModelXmiTransformationModelResolvedIdsTask extends XmiTransformationModelResolveIdsTask {
    public static Boolean select(String id) {
        return id.equals("model/dataModel.xmiTransformationModel.rId.xml");
    }

    public DataModelXmiTransformationModelResolvedIdsTask(SourceFactory sourceFactory, String id) {
        super(sourceFactory, id);
    }

    @Override
    protected Map<String, Module> getDependingModules() {
        Map<String, Module> modules = super.getDependingModules();
        Helpers helpers = new Helpers();
        // The aliases module is read from 'uml/aliases.xml' under the work folder, not the project
        // folder, and is keyed by that relative path.
        modules.put("uml/aliases.xml", helpers.getModuleFactory().getModule(
                new File(getSourceFactory().getWorkFolder(), "uml/aliases.xml"),
                Model2XmiTaskHelper.createAliasesModuleId()));
        // Added last, so an entry whose key is already in the map replaces the earlier one.
        modules.putAll(ModuleXmiTransformationModelResolvedIdsTask.getModules(getSourceFactory(), helpers.getModuleFactory()));
        return modules;
    }
}
