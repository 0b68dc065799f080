/*
 * Base for tasks that build an XMI data model through the model.xmi.dataModel transformer. The
 * sources are each library's components XML, taken from the library IDL map named in
 * getBeforeSourceSet, plus one xmiPart id for each .package.json file directly inside the folder
 * that a subclass returns from getDataModelPath.
 */
package ch.e2e.builder.compiler.build.tasks.model.model2xmi;

import ch.e2e.builder.compiler.build.tasks.XSLTTask;
import ch.e2e.builder.compiler.build.tasks.constants.Files;
import ch.e2e.builder.compiler.build.tasks.model.libraries.LibraryIdlMapTask;
import ch.e2e.builder.compiler.build.tasks.source.LibraryIdlMapSource;
import ch.e2e.builder.compiler.build.tasks.source.SourceFactory;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.stream.Collectors;

public abstract class AbstractDataModelXmiTransformationModelTask extends XSLTTask {
    public AbstractDataModelXmiTransformationModelTask(SourceFactory sourceFactory, String id) {
        super(sourceFactory, id);
    }

    @Override
    protected String getTransformerId() {
        return "model.xmi.dataModel";
    }


    @Override
    protected Set<String> getBeforeSourceSet() {
        Set<String> result = new HashSet<>();
        result.add(LibraryIdlMapTask.LibraryIdlMapTask_ID);
        return result;
    }

    private LibraryIdlMapSource getLibraryIdlMapSource() {
        return (LibraryIdlMapSource) getSource(LibraryIdlMapTask.LibraryIdlMapTask_ID);
    }


    /**
     * One components id per library name in the IDL map.
     */
    private Set<String> getLibrariesComponentsSourceSet() {
        return getLibraryIdlMapSource().getLibraryIdlMap().getMap().keySet().stream()
                .map(Files::libs_LIBRARY__LIBRARY_library_components_xml)
                .collect(Collectors.toSet());
    }

    @Override
    protected Set<String> getSourceSet() {
        Set<String> result = new HashSet<>(getLibrariesComponentsSourceSet());
        File dataModelFolder = new File(getSourceFactory().getProjectFolder(), getDataModelPath());
        // If the data model folder is missing, or the path is a file, only the library component
        // ids remain.
        if (dataModelFolder.isDirectory()) {
            // listFiles does not recurse, so only packages directly in the folder count; a
            // relative name such as model\Order.package.json becomes
            // model/Order.package.xmiPart.xml.
            Arrays.stream(dataModelFolder.listFiles())
                    .filter(file -> file.getPath().endsWith(".package.json"))
                    .map(getSourceFactory()::relativize)
                    .map(fileName -> fileName.replace(System.getProperty("file.separator"), "/")
                            .replace(".json", ".xmiPart.xml"))
                    .forEach(result::add);
        }  //TODO  else-zweig: Verzeichnis existiert nicht!

        return result;
    }

    /**
     * Path relative to the project folder, since getSourceSet resolves it against
     * getProjectFolder.
     */
    protected abstract String getDataModelPath();
}
