package ch.e2e.builder.compiler.uml;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Gives the module of a UML file; the same file and id give the same module object.
 */
public class ModuleFactory {

    private final Map<Module, Module> modules = new HashMap<>();

    /**
     * @param file the UML file of the module
     * @param moduleId the xmi id of the module's model
     */
    public Module getModule(File file, String moduleId) {
        Module module = new Module(file, moduleId);
        return modules.computeIfAbsent(module, key -> key);
    }
}
