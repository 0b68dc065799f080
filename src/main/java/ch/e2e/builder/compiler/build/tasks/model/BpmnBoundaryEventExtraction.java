/*
 * Extracts the process-level BPMN elements of one type, with no filter on their name, into a part
 * wrapped in a boundaryEvents root. It reuses the parent's source BPMN lookup and namespaces.
 */
package ch.e2e.builder.compiler.build.tasks.model;

import ch.e2e.builder.compiler.build.tasks.source.SourceFactory;
import ch.e2e.builder.compiler.utils.StringUtils;

import java.util.HashSet;
import java.util.Set;

public class BpmnBoundaryEventExtraction extends BpmnExtractionTask {

    public static Boolean select(final String id) {
        return id.endsWith(".boundaryEvent.bpmnPart.xml");
    }

    public BpmnBoundaryEventExtraction(final SourceFactory sourceFactory, final String id) {
        super(sourceFactory, id);
    }

    @Override
    protected Set<String> getPartsToExtractXpath() {
        final Set<String> xpaths = new HashSet<>();
        // For a name such as claim.boundaryEvent the type is boundaryEvent and the part before the
        // dot is ignored, so every element of that type in the process is copied.
        final String elementTypeSearch = StringUtils.substringAfter(getDestinationFileNameWithoutExtension(), ".");
        xpaths.add(String.format("//bpmn:definitions/bpmn:process/bpmn:%s", elementTypeSearch));
        return xpaths;
    }

    @Override
    protected String getRootElementName() {
        return "boundaryEvents";
    }
}
