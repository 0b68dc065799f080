/*
 * Generates the Angular libraries module TypeScript, in XML form, by feeding the XSLT transformer
 * one library descriptor per known library. getBeforeSourceSet names the library IDL map, and
 * getSourceSet then reads that map through getSource to learn which libraries exist.
 */
package ch.e2e.builder.compiler.build.tasks.model.model2angular.typescript.main;

import ch.e2e.builder.compiler.build.tasks.XSLTTask;
import ch.e2e.builder.compiler.build.tasks.constants.Files;
import ch.e2e.builder.compiler.build.tasks.model.libraries.LibraryIdlMapTask;
import ch.e2e.builder.compiler.build.tasks.source.LibraryIdlMapSource;
import ch.e2e.builder.compiler.build.tasks.source.SourceFactory;

import java.util.HashSet;
import java.util.Set;

public class LibrariesModuleTypescriptTask extends XSLTTask {
    public static Boolean select(String id) {
        return id.endsWith("libraries.module.ts.xml");
    }

    public LibrariesModuleTypescriptTask(SourceFactory sourceFactory, String id) {
        super(sourceFactory, id);
    }

    @Override
    protected String getTransformerId() {
        return "model.angular.typescript.module.libraries";
    }

    /**
     * Casts the source stored under the library IDL map id, so this relies on that id resolving to
     * a LibraryIdlMapSource.
     */
    private LibraryIdlMapSource getLibraryIdlMapSource() {
        return (LibraryIdlMapSource) getSource(LibraryIdlMapTask.LibraryIdlMapTask_ID);
    }

    @Override
    protected Set<String> getBeforeSourceSet() {
        Set<String> result = new HashSet<>();
        result.add(LibraryIdlMapTask.LibraryIdlMapTask_ID);
        return result;
    }

    @Override
    protected Set<String> getSourceSet() {
        Set<String> result = new HashSet<>();
        // Each map key is a library name and becomes one descriptor id, so a project with no
        // libraries gets an empty source set.
        getLibraryIdlMapSource().getLibraryIdlMap().getMap().keySet().forEach(libraryName -> {
            result.add(Files.libs_LIBRARY__library_descriptor_xml(libraryName));
        });
        return result;
    }
}
