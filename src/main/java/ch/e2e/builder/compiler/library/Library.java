package ch.e2e.builder.compiler.library;

import ch.e2e.builder.compiler.document.importer.IDLImportSource;
import ch.e2e.builder.compiler.uml.BridgeComponent;
import ch.e2e.builder.compiler.uml.BridgePackage;
import ch.e2e.builder.compiler.uml.Comment;
import ch.e2e.builder.compiler.uml.DataModel;
import ch.e2e.builder.compiler.uml.Helpers;
import ch.e2e.dom.DomUtilities;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

/**
 * A library imported from its IDL: the IDL's model (see IDLImportSource for the XML IDL, whose
 * root names the library: &lt;idl:idl name="&lt;library&gt;"&gt;) plus the library proxy, the
 * component in the root package that stands for the library.
 * <p>
 * A library file (.lrep) is a zip archive that holds the library's IDL as the entry
 * "library.idl.xml".
 */
public class Library extends IDLImportSource {

    /** The entry of a .lrep archive that holds the IDL. */
    private static final String IDL_ENTRY = "library.idl.xml";

    private BridgeComponent libraryProxy;

    public Library(Element idl, File importFolder, Helpers helpers) {
        super(idl.getAttribute("name"), idl, importFolder, helpers);
    }

    /**
     * The IDL of a library file (.lrep).
     */
    public static Document getLibraryInfo(File lrepFile) throws IOException, ParserConfigurationException, SAXException {
        try (ZipFile zip = new ZipFile(lrepFile)) {
            ZipEntry entry = zip.getEntry(IDL_ENTRY);
            if (entry == null) {
                throw new FileNotFoundException(IDL_ENTRY + " not found in " + lrepFile);
            }
            return DomUtilities.parse(zip.getInputStream(entry), false, false, true);
        }
    }

    /**
     * The component standing for the library, named after it.
     */
    public BridgeComponent getLibraryProxy() {
        getDataModel();
        return libraryProxy;
    }

    @Override
    protected BridgePackage fillDataModel(DataModel dataModel, ElementMaps elementMaps) {
        BridgePackage rootPackage = super.fillDataModel(dataModel, elementMaps);
        libraryProxy = new BridgeComponent(getName(), new Comment("", getHelpers()), null, getHelpers());
        libraryProxy.setOwningPackage(rootPackage);
        libraryProxy.setModule(dataModel.getModule());
        dataModel.addElement(libraryProxy);
        return rootPackage;
    }
}
