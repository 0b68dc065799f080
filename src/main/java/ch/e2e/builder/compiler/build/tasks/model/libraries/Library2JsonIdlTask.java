/*
 * Exposes the JSON IDL of a library as an IDLImportSource. Its only source is the library's zip
 * file list. executeTask parses the JSON file already present at the destination path.
 * getIDLImportSource builds the import source lazily when the task did not run, reparsing the file
 * only if the task is up to date. Both paths cache the Idl and the import source in fields.
 */
package ch.e2e.builder.compiler.build.tasks.model.libraries;

import ch.e2e.builder.compiler.build.BuildException;
import ch.e2e.builder.compiler.build.tasks.CacheAbleTask;
import ch.e2e.builder.compiler.build.tasks.constants.Files;
import ch.e2e.builder.compiler.build.tasks.source.IDLSource;
import ch.e2e.builder.compiler.build.tasks.source.SourceFactory;
import ch.e2e.builder.compiler.document.importer.IDLImportSource;
import ch.e2e.builder.compiler.document.json.idl.Idl;
import ch.e2e.builder.compiler.uml.Helpers;

import java.util.HashSet;
import java.util.Set;

public class Library2JsonIdlTask extends CacheAbleTask implements IDLSource {
    private Idl idl;
    private IDLImportSource idlImportSource;

    public static Boolean select(final String id) {
        return id.endsWith(".library.idl.json");
    }

    public Library2JsonIdlTask(final SourceFactory sourceFactory, final String id) {
        super(sourceFactory, id);
    }

    @Override
    protected Set<String> getSourceSet() {
        final Set<String> result = new HashSet<String>();
        // The library name is the destination name without ".library.idl.json", so
        // Foo.library.idl.json depends on Foo's zip file list.
        result.add(Files.libs__LIBRARY_library_zip_file_list(getDestinationFileNameWithoutExtension()));
        return result;
    }

    @Override
    protected String getDestinationFileExtension() {
        return ".library.idl.json";
    }

    @Override
    protected void executeTask(final int dependencyLevel) throws BuildException {
        try {
                // Reads the destination file rather than writing it. getIdl returns null instead
                // of throwing when parsing fails.
                idl = JsonIdlImportSource.getIdl(getDestinationFile());
                idlImportSource = new JsonIdlImportSource(getDestinationFileNameWithoutExtension(), idl,
                        getSourceFactory().getWorkUmlImportsFolder(), new Helpers());
                // Marks the import model with setCreate(true), as getIDLImportSource does, so both
                // paths configure the import source alike.
                idlImportSource.getImportModel().setCreate(true);
        } catch (final Exception e) {
            getErrorHandler().error(e);
        }
    }
    @Override
    public IDLImportSource getIDLImportSource() {
        // When executeTask has not run in this build, the file is parsed on demand, but only if
        // the cached output is up to date. Otherwise the method returns null.
        if(idlImportSource == null) {
            if(idl==null && isUpToDate()) {
                try {
                  idl = JsonIdlImportSource.getIdl(getDestinationFile());
                } catch (final Exception e) {
                }
            }
            if(idl!=null) {
                idlImportSource = new JsonIdlImportSource(getDestinationFileNameWithoutExtension(), idl, getSourceFactory().getWorkUmlImportsFolder(),new Helpers());
                idlImportSource.getImportModel().setCreate(true);
            }
        }
        return idlImportSource;
    }
}
