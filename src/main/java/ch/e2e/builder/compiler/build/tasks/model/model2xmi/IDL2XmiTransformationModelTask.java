/*
 * Turns one IDL import into an XMI transformation model file and offers that file as an XSLT
 * source. The IDL id is derived from the destination file name, and the models that this IDL
 * imports, found through its IDLImportSource, are listed as further sources. executeTask gathers
 * the class elements of the IDL and all its imports and lets the import source replace references
 * with those classes. It then sets the XMI id prefix to the data model name and serializes the
 * resulting document to the destination file, which getXSLTTransformSource streams.
 */
package ch.e2e.builder.compiler.build.tasks.model.model2xmi;

import ch.e2e.builder.compiler.build.BuildException;
import ch.e2e.builder.compiler.build.tasks.CacheAbleTask;
import ch.e2e.builder.compiler.build.tasks.constants.Files;
import ch.e2e.builder.compiler.build.tasks.source.IDLSource;
import ch.e2e.builder.compiler.build.tasks.source.SourceFactory;
import ch.e2e.builder.compiler.build.tasks.source.XSLTTransformSource;
import ch.e2e.builder.compiler.document.importer.IDLImportSource;
import ch.e2e.builder.compiler.uml.DataModel;
import ch.e2e.builder.compiler.uml.UmlElement;
import ch.e2e.dom.DomUtilities;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.xml.transform.Source;
import javax.xml.transform.stream.StreamSource;

import org.w3c.dom.Document;

public class IDL2XmiTransformationModelTask extends CacheAbleTask implements XSLTTransformSource {
    public static Boolean select(String id) {
        return id.endsWith(".idl.xmiTransformationModel.xml");
    }
    /**
     * Holds the document last written by executeTask; it is null until that method runs.
     */
    private Document model;
    public IDL2XmiTransformationModelTask(SourceFactory sourceFactory, String id) {
        super(sourceFactory, id);
    }

    @Override
    protected Set<String> getBeforeSourceSet() {
        // The IDL must be available before the source set is built, because getSourceSet asks its
        // import source for the imported models.
        Set<String> result = new HashSet<>();
        result.add(getIDLSourceId());
        return result;
    }

    @Override
    protected Set<String> getSourceSet() {
        Set<String> result = new HashSet<>();
        result.add(getIDLSourceId());
        result.addAll(getImportedIdlSourcesIds());
        return result;
    }

    @Override
    protected String getDestinationFileExtension() {
        return ".idl.xmiTransformationModel.xml";
    }

    /**
     * For destination Order.idl.xmiTransformationModel.xml the name without extension is Order,
     * which Files maps to the IDL XML id.
     */
    protected String getIDLSourceId(){
        return Files.idl__IDL_idl_xml(getDestinationFileNameWithoutExtension());
    }

    protected IDLImportSource getIDLImportSource(){
        return ((IDLSource) getSourceFactory().getSource(getIDLSourceId())).getIDLImportSource();

    }



    protected List<String> getImportedIdlSourcesIds(){
        List<String> ids=new ArrayList<>();
        for (String imported : getIDLImportSource().getImportedModels()) {
            ids.add(Files.idl__IDL_idl_xml(imported));
        }
        return ids;
    }

    /**
     * Resolves each imported id through getSource, so each one is expected to be an IDLSource.
     */
    private List<IDLSource> getImportedIdlSources(){
        List<IDLSource> list=new ArrayList<>();
        for (String id : getImportedIdlSourcesIds()) {
            list.add((IDLSource) getSource(id));
        }
        return list;
    }

    @Override
    protected void executeTask(int dependencyLevel) throws BuildException {
        try {

            DataModel dataModel = getIDLImportSource().getDataModel();
            IDLImportSource.ElementMaps elementMaps = getIDLImportSource().getElementMaps();
            // Copy of this IDL's own classes; imported classes are added afterwards, so an
            // imported class under the same key replaces the local one.
            HashMap<String, UmlElement> allClasses=new HashMap<>(elementMaps.allClasses);
            for (IDLSource idlSource : getImportedIdlSources()) {
                allClasses.putAll(idlSource.getIDLImportSource().getElementMaps().allClasses);
            }
            getIDLImportSource().replaceUsingImportedClasses(allClasses);
            // The prefix is the data model name plus '_', for example Order_, and it is set before
            // the document is created.
            getIDLImportSource().getHelpers().getXmiIDFactory().setGlobalPrefix(dataModel.getName()+'_');

            this.model = dataModel.createDocument();
            DomUtilities.serialize(getDestinationFile(), model, true);
        } catch (Exception e) {
            getErrorHandler().error(e);
        }
    }
    @Override
    public Source getXSLTTransformSource() {
        try {
            return new StreamSource(getDestinationFile());
        } catch (Exception e) {
            // Any failure to open the destination file yields null instead of an exception.
            return null;
        }
    }
}
