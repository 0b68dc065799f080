/*
 * Turns an activity's '.activity.xml' JSON source into '.activity.wr.xml', an XML copy in which
 * call-operation actions are linked to the library operations they call. It reads the document and
 * hands its call actions to the shared resolver in BehaviorWithReferenceTask. It then marshals and
 * writes the document only if the error handler reports no errors.
 */
package ch.e2e.builder.compiler.build.tasks.model.model2xmi.dataModel;

import ch.e2e.builder.compiler.build.BuildException;
import ch.e2e.builder.compiler.build.tasks.source.JsonDocumentSource;
import ch.e2e.builder.compiler.build.tasks.source.SourceFactory;
import ch.e2e.builder.compiler.build.tasks.source.XSLTTransformSource;
import ch.e2e.builder.compiler.document.json.xuml.XumlActivity;
import ch.e2e.builder.compiler.document.json.xuml.XumlCallAction;
import ch.e2e.dom.DomUtilities;

import java.util.stream.Collectors;

import javax.xml.transform.dom.DOMResult;

public class ActivityWithReferencesTask extends BehaviorWithReferenceTask implements XSLTTransformSource {
    public static Boolean select(String id) {
        return id.endsWith(".activity.wr.xml");
    }

    public ActivityWithReferencesTask(SourceFactory sourceFactory, String id) {
        super(sourceFactory, id);
    }

    @Override
    protected String getDestinationFileExtension() {
        return ".activity.wr.xml";
    }

    @Override
    public String getSourceId() {
        return getDestinationFilePathWithoutExtension() + ".activity.xml";
    }

    @Override
    protected void executeTask(int dependencyLevel) throws BuildException {
        try {
            JsonDocumentSource source = (JsonDocumentSource) getSource(getSourceId());
            // A missing source ends the task quietly: no output file is written and no error is
            // reported.
            if (source == null) {
                return;
            }
            XumlActivity document = source.getJsonDocument(XumlActivity.class);
            // Only nodes that are call actions are passed on. Resolution sets the called-operation
            // reference on those same action objects, so the marshal below writes it out.
            setCalledOperation(document.getNodes().stream().filter(element -> element instanceof XumlCallAction).map(element -> (XumlCallAction) element).collect(Collectors.toList()));
            if (!getErrorHandler().hasErrors()) {
                result = new DOMResult();
                getMarshaller(XumlActivity.class).marshal(document, result);
                DomUtilities.serialize(getDestinationFile(), result.getNode(), true);
            }
        } catch (Exception e) {
            getErrorHandler().error(e);
        }
    }
}
