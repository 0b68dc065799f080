/*
 * Supplies a library's XML IDL both as an IDLImportSource and as an XSLT input. The task id
 * decides its kind. For the lrep kind, executeTask extracts the IDL from the library file and
 * serializes it to the destination. For the xml kind, it only parses the file already at the
 * destination. getIDLImportSource reuses the parsed document, or reparses the file when the task
 * is up to date, and wraps it in a Library.
 */
package ch.e2e.builder.compiler.build.tasks.model.libraries;

import ch.e2e.builder.compiler.build.BuildException;
import ch.e2e.builder.compiler.build.tasks.CacheAbleTask;
import ch.e2e.builder.compiler.build.tasks.constants.Files;
import ch.e2e.builder.compiler.build.tasks.source.FileSource;
import ch.e2e.builder.compiler.build.tasks.source.IDLSource;
import ch.e2e.builder.compiler.build.tasks.source.SourceFactory;
import ch.e2e.builder.compiler.build.tasks.source.XSLTTransformSource;
import ch.e2e.builder.compiler.document.importer.IDLImportSource;
import ch.e2e.builder.compiler.library.Library;
import ch.e2e.builder.compiler.uml.Helpers;
import ch.e2e.dom.DomUtilities;

import java.util.HashSet;
import java.util.Set;

import javax.xml.transform.Source;
import javax.xml.transform.stream.StreamSource;

import org.w3c.dom.Document;

/**
 * The XML IDL of a library (see Library): for the lrep kind libs/<L>/<L>.library.lrep.idl.xml,
 * read from the library file libs/<L>.lrep; for the xml kind libs/<L>/<L>.library.idl.xml, the
 * file as the library archive holds it (the ids that the library IDL map names).
 */
public class Library2LrepIdlTask extends CacheAbleTask implements IDLSource, XSLTTransformSource {
    private Document idl;
    private IDLImportSource idlImportSource;

    /**
     * One task class serves both IDL kinds; the id suffix or path shape decides which.
     */
    public static Boolean select(final String id) {
        return id.endsWith(".library.lrep.idl.xml") || isXmlIdl(id);
    }

    private static boolean isXmlIdl(final String id) {
        // The backreference requires the folder and the file prefix to match.
        // libs/Foo/Foo.library.idl.xml matches, while libs/Foo/Bar.library.idl.xml and nested
        // folders do not.
        return id.matches("libs/([^/]+)/\\1\\.library\\.idl\\.xml");
    }

    public Library2LrepIdlTask(final SourceFactory sourceFactory, final String id) {
        super(sourceFactory, id);
    }

    @Override
    protected Set<String> getSourceSet() {
        final Set<String> result = new HashSet<String>();
        result.add(getSourceId());
        return result;
    }

    @Override
    protected String getDestinationFileExtension() {
        // The extension is chosen per kind so that stripping it always leaves the library name.
        return isXmlIdl(getId()) ? ".library.idl.xml" : ".library.lrep.idl.xml";
    }

    protected String getSourceId() {
        // The xml kind depends on the library's zip file list; the lrep kind depends on
        // libs/<L>.lrep.
        if (isXmlIdl(getId())) {
            return Files.libs__LIBRARY_library_zip_file_list(getDestinationFileNameWithoutExtension());
        }
        return Files.libs__LIBRARY_lrep(getDestinationFileNameWithoutExtension());
    }

    @Override
    protected void executeTask(final int dependencyLevel) throws BuildException {
        try {
            // For the xml kind the destination is the input, so nothing is serialized.
            if (isXmlIdl(getId())) {
                // written by the unzip
                idl = DomUtilities.parse(getDestinationFile(), false, false, true);
                return;
            }
            final FileSource library = (FileSource) getSource(getSourceId());
            // Library.getLibraryInfo reads the library file into a DOM document, which is then
            // written out. Later up-to-date builds can then reparse it without the library file.
            idl = Library.getLibraryInfo(library.getFile());
            getDestinationFile().getParentFile().mkdirs();
            DomUtilities.serialize(getDestinationFile(), idl, true);
        } catch (final Exception e) {
            getErrorHandler().error(e);
        }
    }

    @Override
    public IDLImportSource getIDLImportSource() {
        if (idlImportSource == null) {
            // Unlike the JSON variant, a parse failure here is reported to the error handler and
            // the method returns null.
            if (idl == null && isUpToDate()) {
                try {
                    idl = DomUtilities.parse(getDestinationFile(), false, false, true);
                } catch (final Exception e) {
                    getErrorHandler().error(e);
                }
            }
            if (idl != null) {
                // The document element becomes the root that Library imports from.
                idlImportSource = new Library(idl.getDocumentElement(), getSourceFactory().getWorkUmlImportsFolder(),
                        new Helpers());
                idlImportSource.getImportModel().setCreate(true);
            }
        }
        return idlImportSource;
    }

    @Override
    public Source getXSLTTransformSource() {
        try {
            return new StreamSource(getDestinationFile());
        } catch (final Exception e) {
        }
        return null;
    }
}
