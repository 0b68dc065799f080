/*
 * Copies a library IDL JSON template and exposes it as an IDL import source that is parsed from
 * the copied file the first time it is requested. Its select rejects every id.
 */
package ch.e2e.builder.compiler.build.tasks.model;

import ch.e2e.builder.compiler.build.tasks.model.libraries.JsonIdlImportSource;
import ch.e2e.builder.compiler.build.tasks.source.IDLSource;
import ch.e2e.builder.compiler.build.tasks.source.SourceFactory;
import ch.e2e.builder.compiler.document.importer.IDLImportSource;
import ch.e2e.builder.compiler.document.json.idl.Idl;
import ch.e2e.builder.compiler.uml.Helpers;

public class CopyFromTemplateJsonIdlTask extends CopyFromTemplateTask implements IDLSource {

    public static Boolean select(String id) {
        return false;
    }

    /**
     * Built on first use and reused afterwards; if parsing or construction fails it stays null and
     * a later call tries again.
     */
    private IDLImportSource idlImportSource;

    public CopyFromTemplateJsonIdlTask(final SourceFactory sourceFactory, final String id) {
        super(sourceFactory, id);
    }

    @Override
    protected String getDestinationFileExtension() {
        return ".library.idl.json";
    }

    @Override
    public IDLImportSource getIDLImportSource() {
        if (idlImportSource == null) {
            try {
                Idl idl = JsonIdlImportSource.getIdl(getDestinationFile());
                // The import is named after the destination file name without its extension and
                // resolves against the work UML imports folder.
                idlImportSource = new JsonIdlImportSource(
                    getDestinationFileNameWithoutExtension(),
                    idl,
                    getSourceFactory().getWorkUmlImportsFolder(),
                    new Helpers()
                );
                idlImportSource.getImportModel().setCreate(true);
            } catch (Exception exception) {
                // Failures are reported, not thrown, so callers may get null back.
                getErrorHandler().error(exception);
            }
        }
        return idlImportSource;
    }

}
