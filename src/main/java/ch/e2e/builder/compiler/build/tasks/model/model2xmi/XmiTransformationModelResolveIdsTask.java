/*
 * Turns an XMI transformation model into a copy whose id references are resolved against other
 * modules, writes it to the destination file, and serves that file to later XSLT steps.
 * executeTask collects the xmi:id values of each depending module and of a base model loaded from
 * a resource, loads the source model that sits beside the destination, and passes all of it to
 * createDocument. createDocument stamps the module id on the root and rewrites references. It then
 * appends a sorted mountTable of referenced modules and a shareTable naming the root package. The
 * library IDL map task must run first, because both the source set and the IDL lookup read its
 * output.
 */
package ch.e2e.builder.compiler.build.tasks.model.model2xmi;

import ch.e2e.builder.compiler.build.BuildException;
import ch.e2e.builder.compiler.build.tasks.CacheAbleTask;
import ch.e2e.builder.compiler.build.tasks.model.libraries.LibraryIdlMapTask;
import ch.e2e.builder.compiler.build.tasks.source.IDLSource;
import ch.e2e.builder.compiler.build.tasks.source.LibraryIdlMapSource;
import ch.e2e.builder.compiler.build.tasks.source.SourceFactory;
import ch.e2e.builder.compiler.build.tasks.source.XSLTTransformSource;
import ch.e2e.builder.compiler.document.XmiTransformationModelHelper;
import ch.e2e.builder.compiler.models.Models;
import ch.e2e.builder.compiler.uml.Helpers;
import ch.e2e.builder.compiler.uml.Module;
import ch.e2e.dom.DomUtilities;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import javax.xml.transform.Source;
import javax.xml.transform.stream.StreamSource;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public abstract class XmiTransformationModelResolveIdsTask
    extends CacheAbleTask
    implements XSLTTransformSource
{
    /**
     * Filled lazily by getCachedDependingModules, so getSourceSet asks subclasses for their
     * modules at most once per instance.
     */
    private Map<String,Module> dependingModules;
    private Document result;

    @Override
    protected String getDestinationFileExtension()
    {
        return ".xmiTransformationModel.rId.xml";
    }

    public XmiTransformationModelResolveIdsTask(SourceFactory sourceFactory, String id)
    {
        super(sourceFactory, id);
    }

    /**
     * Subclasses override this to map a source id to the module it stands for. Each key becomes a
     * build source, and executeTask collects the ids of each module. The default has no entries.
     */
    protected Map<String,Module> getDependingModules() { return new HashMap<>(); }

    private Map<String,Module> getCachedDependingModules()
    {
        if (this.dependingModules == null)
        {
            this.dependingModules = getDependingModules();
        }

        return this.dependingModules;
    }

    private String getSourceId()
    {
        // Example: a destination base path of model/x gives model/x.xmiTransformationModel.xml, so
        // the unresolved model is expected under the same base path as the output.
        return getDestinationFilePathWithoutExtension() + ".xmiTransformationModel.xml";
    }

    private Element getSourceElement()
    {
        final XSLTTransformSource source = (XSLTTransformSource)getSource(getSourceId());
        final Node node = XSLTTransformSource.getNode(source.getXSLTTransformSource());

        // The source may return either a whole document or a single element, and both are reduced
        // to the element to work on.
        return (node instanceof Document ? ((Document)node).getDocumentElement() : (Element)node);
    }

    @Override
    protected Set<String> getBeforeSourceSet()
    {
        final Set<String> result = new HashSet<>();

        // Declared as a before-source so the library IDL map exists before getSourceSet and
        // getLibrariesIDLSources read it.
        result.add(LibraryIdlMapTask.LibraryIdlMapTask_ID);
        return result;
    }

    private LibraryIdlMapSource getLibraryIdlMapSource()
    {
        return (LibraryIdlMapSource) getSource(LibraryIdlMapTask.LibraryIdlMapTask_ID);
    }

    private HashMap<String, IDLSource> getLibrariesIDLSources() {
        final HashMap<String, IDLSource> idlSourceHashMap = new HashMap<>();

        // Maps each library key to the IDL source the factory returns for its path value, which
        // gives createDocument the IDL definitions for resolving references into libraries.
        getLibraryIdlMapSource()
            .getLibraryIdlMap()
            .getMap()
            .forEach((key, value) -> {
                idlSourceHashMap
                    .put(key, (IDLSource) getSourceFactory().getSource(value));
            });
        return idlSourceHashMap;
    }

    @Override
    protected Set<String> getSourceSet()
    {
        Set<String> sourceSet = new HashSet<>();

        sourceSet.add(getSourceId());
        sourceSet.addAll(getCachedDependingModules().keySet());
        // The library IDL paths are added as sources too, so every library IDL file counts among
        // this task's inputs.
        sourceSet.addAll(getLibraryIdlMapSource().getLibraryIdlMap().getMap().values());
        return sourceSet;
    }

    private ArrayList<String> getModelIds(Element model)
            throws XPathExpressionException
    {
        Map<String, String> namespaces = new HashMap<>();

        // The same query runs once for each of three XMI namespace URIs, so ids are found
        // whichever XMI version the model uses. The map is cleared between runs so only one
        // binding for the prefix is active. The list from the first query is appended to, and
        // duplicate ids are kept.
        namespaces.put("xmi", "http://schema.omg.org/spec/XMI/2.1");
        List<Node> idNodes = DomUtilities.selectNodes(model, "//@xmi:id", namespaces);
        namespaces.clear();
        namespaces.put("xmi", "http://www.omg.org/spec/XMI/20131001");
        idNodes.addAll(DomUtilities.selectNodes(model, "//@xmi:id", namespaces));
        namespaces.clear();
        namespaces.put("xmi", "http://schema.omg.org/spec/XMI/20131001");
        idNodes.addAll(DomUtilities.selectNodes(model, "//@xmi:id", namespaces));

        ArrayList<String> ids = new ArrayList<String>();

        for (Node node : idNodes)
        {
            ids.add(((Attr)node).getValue());
        }

        return ids;
    }

    protected String getModuleName() {
        return getDestinationFileNameWithoutExtension() +
                ".xml";
    }

    protected String getModuleId()
    {
        // Example: for a destination base name of Foo this is Foo.xml, an underscore, and the
        // decimal String.hashCode of Foo.xml, which may be negative.
        return getModuleName() + "_" + getModuleName().hashCode();
    }

    @Override
    protected void executeTask(int dependencyLevel)
        throws BuildException
    {
        final HashMap<Module, ArrayList<String>> modelIds = new HashMap<>();

        try
        {
            // Each depending module's model is read through its source and reduced to its element,
            // and all of its xmi:id values are recorded under that module.
            for (final Map.Entry<String, Module> moduleEntry : getDependingModules().entrySet())
            {
                final XSLTTransformSource source = (XSLTTransformSource)getSource(moduleEntry.getKey());
                final Node node = XSLTTransformSource.getNode(source.getXSLTTransformSource());
                final Element model = (node instanceof Document ? ((Document)node).getDocumentElement() : (Element)node);

                modelIds.put(moduleEntry.getValue(), getModelIds(model));
            }

            /*
             * Include the ids of [E2E Bridge Base.xml]
             */
            final Helpers helpers = new Helpers();
            final InputStream base = Models.class.getResourceAsStream("E2E Bridge Base.xml");
            final Element baseElement = DomUtilities.parse(base, false, false, true)
                    .getDocumentElement();

            // The base model is registered under a fixed path and name so references into it can
            // be resolved. createDocument later leaves it out of the mount table by matching that
            // name.
            modelIds.put(
                    helpers.getModuleFactory()
                            .getModule(new File("/<install.root>/modelLibraries/E2E Bridge Base.xml")
                                    , "E2E Bridge Base.xml"),
                    getModelIds(baseElement));

            this.result = createDocument(
                    getSourceElement(),
                    getModuleName(),
                    getModuleId(),
                    modelIds,
                    new File(getSourceFactory().getWorkFolder(), "uml"),
                    getLibrariesIDLSources());

            // Reached only when every step above succeeded. Any exception goes to the error
            // handler instead of being thrown, and then nothing is serialized.
            DomUtilities.serialize(getDestinationFile(), this.result, true);
        }
        catch (Exception e)
        {
            getErrorHandler().error(e);
        }
    }

    @Override
    public Source getXSLTTransformSource()
    {
        try
        {
            // Later tasks read the serialized destination file, not the in-memory document. Null
            // is returned if opening the file throws.
            return new StreamSource(getDestinationFile());
        }
        catch (Exception e)
        {
            return null;
        }
    }

    protected Document createDocument(
            Element model,
            String moduleName,
            String moduleId,
            HashMap<Module, ArrayList<String>> modelIds,
            File srcFolder,
            HashMap<String, IDLSource> idlSources
    )
            throws  XPathExpressionException {
        // Set before the references are replaced, and read back below as the owner id passed to
        // each mounted module's toXmi.
        model.setAttribute("xmi:id", moduleId);

        final List<Module> moduleSet = new ArrayList<>(
                XmiTransformationModelHelper
                        .replaceXumlIdRefs(
                                model,
                                moduleName,
                                idlSources,
                                getErrorHandler()
                        )
        );

        XmiTransformationModelHelper.replaceIdRefs(model, modelIds);
        // Every module whose ids were collected is mounted as well, except the base model, which
        // is matched by name. Modules returned by the xUML reference replacement come first in the
        // list until it is sorted.
        moduleSet.addAll(
                modelIds.keySet()
                        .stream()
                        .filter(module -> !module.getName().equals("E2E Bridge Base.xml"))
                        .collect(Collectors.toSet())
        );
        final Document document = DomUtilities.newDocument();
        final Node importedNode = document.importNode(model,true);

        document.appendChild(importedNode);

        // The mountTable is left out when no module is referenced. Sorting by name gives its
        // entries the same order on every build.
        if (!moduleSet.isEmpty()) {

            final Element mountTable = document.createElement("mountTable");

            moduleSet.sort(Comparator.comparing(Module::getName));
            for (final Module mountedModule : moduleSet) {
                mountTable.appendChild(
                        mountedModule.toXmi(document, model.getAttribute("xmi:id"), srcFolder.getPath())
                );
            }

            document.getDocumentElement().appendChild(mountTable);
        }

        final Element shareTable = document.createElement("shareTable");
        final Element share = document.createElement("share");
        // The shareTable is always appended, with one share entry whose sharedPackage is the
        // xmi:id found under datamodel/packagedElement.
        final String rootPackage = (String)DomUtilities.evaluate(
                model,
                "datamodel/packagedElement/@xmi:id",
                XPathConstants.STRING
        );

        share.setAttribute("sharedPackage", rootPackage);
        shareTable.appendChild(share);
        document.getDocumentElement().appendChild(shareTable);

        return document;
    }
}
