/*
 * Turns an execution JSON document into XML with references. It reads the JSON source
 * "<path>.execution.xml" and passes its call actions to the inherited setCalledOperation. Only
 * when no errors have been recorded does it marshal the document to a DOM and serialize that DOM
 * to "<path>.execution.wr.xml". The result field is inherited, and the task also serves as an
 * XSLTTransformSource.
 */
package ch.e2e.builder.compiler.build.tasks.model.model2xmi.bpmn.executions;

import ch.e2e.builder.compiler.build.BuildException;
import ch.e2e.builder.compiler.build.tasks.model.model2xmi.dataModel.BehaviorWithReferenceTask;
import ch.e2e.builder.compiler.build.tasks.source.JsonDocumentSource;
import ch.e2e.builder.compiler.build.tasks.source.SourceFactory;
import ch.e2e.builder.compiler.build.tasks.source.XSLTTransformSource;
import ch.e2e.builder.compiler.document.json.xuml.XumlExecution;
import ch.e2e.dom.DomUtilities;

import javax.xml.transform.dom.DOMResult;

public class ExecutionWithReferencesTask extends BehaviorWithReferenceTask implements XSLTTransformSource {

    public static Boolean select(String id) {
        return id.endsWith(".execution.wr.xml");
    }

    public ExecutionWithReferencesTask(SourceFactory sourceFactory, String id) {
        super(sourceFactory, id);
    }

    @Override
    protected String getDestinationFileExtension() {
        return ".execution.wr.xml";
    }

    @Override
    public String getSourceId() {
        // The input sits beside the output, for example "x/a.execution.wr.xml" reads
        // "x/a.execution.xml".
        return getDestinationFilePathWithoutExtension() + ".execution.xml";
    }

    @Override
    protected void executeTask(int dependencyLevel) throws BuildException {
        try {
            JsonDocumentSource source = (JsonDocumentSource) getSource(getSourceId());
            // A missing source ends the task quietly, without writing a file or reporting an
            // error.
            if (source == null) {
                return;
            }
            XumlExecution document = source.getJsonDocument(XumlExecution.class);
            setCalledOperation(document.getCallActions());
            // Any error on the handler, including one recorded by setCalledOperation, suppresses
            // the output file.
            if (!getErrorHandler().hasErrors()) {
                // The DOM is stored in the inherited field rather than a local, so the node stays
                // reachable from this task after it is serialized.
                result = new DOMResult();
                this.getMarshaller(XumlExecution.class).marshal(document, result);
                DomUtilities.serialize(getDestinationFile(),result.getNode(), true);
            }
        } catch (Exception e) {
            // Every exception, a failed cast included, is reported to the error handler instead of
            // being thrown as BuildException.
            getErrorHandler().error(e);
        }
    }
}
