/*
 * Turns a mapping's '.mapping.xml' JSON source into '.mapping.wr.xml' by resolving the mapping's
 * call actions against library operations with the shared logic of BehaviorWithReferenceTask. The
 * resolved document is marshalled to XML and written only when the error handler reports no
 * errors.
 */
package ch.e2e.builder.compiler.build.tasks.model.model2xmi.dataModel;

import ch.e2e.builder.compiler.build.BuildException;
import ch.e2e.builder.compiler.build.tasks.source.JsonDocumentSource;
import ch.e2e.builder.compiler.build.tasks.source.SourceFactory;
import ch.e2e.builder.compiler.build.tasks.source.XSLTTransformSource;
import ch.e2e.builder.compiler.document.json.xuml.XumlMapping;
import ch.e2e.dom.DomUtilities;

import javax.xml.transform.dom.DOMResult;

public class MappingWithReferencesTask extends BehaviorWithReferenceTask implements XSLTTransformSource {
    public static Boolean select(String id) {
        return id.endsWith(".mapping.wr.xml");
    }

    public MappingWithReferencesTask(SourceFactory sourceFactory, String id) {
        super(sourceFactory, id);
    }

    @Override
    protected String getDestinationFileExtension() {
        return ".mapping.wr.xml";
    }

    @Override
    public String getSourceId() {
        return getDestinationFilePathWithoutExtension() + ".mapping.xml";
    }

    @Override
    protected void executeTask(int dependencyLevel) throws BuildException {
        try {
            JsonDocumentSource source = (JsonDocumentSource) getSource(getSourceId());
            // No source means no output and no error.
            if (source == null) {
                return;
            }
            XumlMapping document = source.getJsonDocument(XumlMapping.class);
            // The document's own call-action list is used directly, whereas activities filter
            // their call actions out of their nodes.
            setCalledOperation(document.getCallActions());
            if (!getErrorHandler().hasErrors()) {
                result = new DOMResult();
                getMarshaller(XumlMapping.class).marshal(document, result);
                DomUtilities.serialize(getDestinationFile(), result.getNode(), true);
            }
        } catch (Exception e) {
            // Any failure, including a marshalling or write error, is reported to the error
            // handler instead of being thrown.
            getErrorHandler().error(e);
        }
    }
}
