/*
 * Extracts one named element of a process's BPMN file into a standalone XML part and can read that
 * part back as a JSON document. The destination id drives everything: its folder name picks the
 * source BPMN file, and its file name picks the element type and name for the xpath. The
 * extraction itself runs in the parent's executeTask with the bpmn prefix added to the namespaces,
 * and getJsonDocument then unmarshals the file that step wrote.
 */
package ch.e2e.builder.compiler.build.tasks.model;

import ch.e2e.builder.compiler.build.tasks.constants.Files;
import ch.e2e.builder.compiler.build.tasks.model.model2angular.AngularHelper;
import ch.e2e.builder.compiler.build.tasks.source.JsonDocumentSource;
import ch.e2e.builder.compiler.build.tasks.source.SourceFactory;
import ch.e2e.builder.compiler.document.JsonDocument;
import ch.e2e.builder.compiler.utils.StringUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.Unmarshaller;
import javax.xml.transform.stream.StreamSource;

import org.eclipse.persistence.jaxb.JAXBContextFactory;

public class BpmnExtractionTask extends XmlPartsExtractionTask implements JsonDocumentSource {

    /**
     * Static, so subclasses such as the boundary event extraction hide it with their own select
     * rather than override it.
     */
    public static Boolean select(final String id) {
        return id.endsWith(".userTask.bpmnPart.xml");
    }

    public BpmnExtractionTask(final SourceFactory sourceFactory, final String id) {
        super(sourceFactory, id);
    }

    @Override
    protected String getDestinationFileExtension() {
        // The whole double extension counts as the extension, which leaves names such as
        // approve.userTask for the xpath code to split at the first dot.
        return ".bpmnPart.xml";
    }

    @Override
    protected String getSourcePath() {
        // The source BPMN file is derived from the name of the folder that holds the destination
        // file, the BPMN file's Angular name (AngularHelper.getModelName).
        return Files.bpmn__PROCESS_bpmn_xml(AngularHelper.getModelName(getSourceFactory(), getDestinationFile().getParentFile().getName(), ".bpmn.json"));
    }

    @Override
    protected Set<String> getPartsToExtractXpath() {
        final Set<String> xpaths = new HashSet<>();
        // A name of "approve.userTask" gives type userTask and name approve, so the xpath matches
        // the bpmn:userTask whose Angular name (each "-" and space as "_") is approve.
        final String elementTypeSearch = StringUtils.substringAfter(getDestinationFileNameWithoutExtension(), ".");
        final String elementName = StringUtils.substringBefore(getDestinationFileNameWithoutExtension(), ".");
        xpaths.add(
            String.format("//bpmn:definitions/bpmn:process/bpmn:%s[translate(@name, '- ', '__') = '%s']", elementTypeSearch, elementName)
        );
        return xpaths;
    }

    @Override
    protected Map<String, String> getNamespaces() {
        // The parent returns a fresh map that already holds the xuml prefix, so adding bpmn here
        // lets both prefixes resolve and changes no shared state.
        final Map<String, String> namespaces = super.getNamespaces();
        namespaces.put("bpmn", "http://www.omg.org/spec/BPMN/20100524/MODEL");
        return namespaces;
    }

    @Override
    public <T extends JsonDocument> T getJsonDocument(final Class<T> type){
        try {
            // A new EclipseLink JAXB context with no properties is built for the requested type on
            // every call.
            final JAXBContext jaxbContext = JAXBContextFactory.createContext(
                new Class[] { type },
                new HashMap<String, Object>()
            );
            final Unmarshaller jaxbUnmarshaller = jaxbContext.createUnmarshaller();
            // Reads the written part, so the extraction must have run first; any failure,
            // including a missing file or a type mismatch, yields null rather than an exception.
            return jaxbUnmarshaller.unmarshal(new StreamSource(getDestinationFile()), type).getValue();
        } catch (Exception e) {
            return null;
        }
    }
}
