/*
 * Resolves ids in a module's XMI transformation model through the inherited task, and separately
 * collects the project's modules. Because the destination extension is only
 * .xmiTransformationModel.rId.xml, the remaining name still ends in .module, and getModuleId turns
 * it into the module id. getModules is static and needs only a source factory and a module
 * factory.
 */
package ch.e2e.builder.compiler.build.tasks.model.model2xmi.modules;

import ch.e2e.builder.compiler.build.tasks.model.model2xmi.XmiTransformationModelResolveIdsTask;
import ch.e2e.builder.compiler.build.tasks.source.SourceFactory;
import ch.e2e.builder.compiler.uml.Module;
import ch.e2e.builder.compiler.uml.ModuleFactory;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class ModuleXmiTransformationModelResolvedIdsTask extends XmiTransformationModelResolveIdsTask {

    public static Boolean select(String id) {
        return id.endsWith(".module.xmiTransformationModel.rId.xml");
    }

    public ModuleXmiTransformationModelResolvedIdsTask(SourceFactory sourceFactory, String id) {
        super(sourceFactory, id);
    }

    @Override
    protected String getDestinationFileExtension() {
        return ".xmiTransformationModel.rId.xml";
    }

    @Override
    protected String getModuleId() {
        // For orders.module.xmiTransformationModel.rId.xml the remaining name is orders.module, so
        // the module id becomes orders.module.xml.
        return getDestinationFileNameWithoutExtension() + ".xml";
    }

    public static Map<String, Module> getModules(SourceFactory sourceFactory, ModuleFactory moduleFactory) {
        Map<String, Module> modules = new HashMap<>();
        File[] modulesFolderContent = new File(sourceFactory.getProjectFolder(), "modules").listFiles();
        // listFiles returns null when the modules folder is missing or cannot be read, in which
        // case an empty map is returned.
        if (modulesFolderContent != null) {
            Arrays.stream(modulesFolderContent)
                    .filter(file -> file.getName().endsWith(".module.json"))
                    .map(file -> file.getName().replace(".module.json", ""))
            .forEach(moduleName -> {
                // Each orders.module.json in the project's modules folder yields the key
                // uml/orders.module.xml, the same form ModuleXmiTransformationModel2XmiTask
                // selects. The module itself is read from that path under the work folder, not the
                // project folder.
                String moduleId = "uml/" + moduleName + ".module.xml";
                modules.put(moduleId, moduleFactory.getModule(new File(sourceFactory.getWorkFolder(), moduleId), moduleName + ".module.xml"));
            });
        }
        return modules;
    }
}
