/*
 * Runs one stylesheet, chosen by transformer id, over the document's original model file into a
 * DOM and passes that DOM to the after-step through setSource, so the after-step has to run after
 * this one. Each run gets a fresh task id, under which the stylesheet's messages are collected and
 * its caches are kept. Both are torn down in the finally block, and the collected messages join
 * this step's error handler even when the transform fails.
 */
package ch.e2e.builder.compiler.build.tasks;

import ch.e2e.builder.base.error.XSLTErrorHandler;
import ch.e2e.builder.compiler.build.BuildException;
import ch.e2e.builder.compiler.tools.TransformerFactory;
import ch.e2e.builder.compiler.xsltinterface.Cache;
import ch.e2e.builder.compiler.xsltinterface.XSLTOutput;
import ch.e2e.transformer.TransformerLoadException;

import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.dom.DOMResult;
import javax.xml.transform.stream.StreamSource;

import org.w3c.dom.Document;

/**
 * Runs a stylesheet on the document's model file and hands the result to the step after it. The
 * stylesheet gets the parameters taskId (where it reports model errors) and documentId (the
 * document's unique id).
 */
public class CompilerXSLTTask extends CompilerTask {

    /**
     * Shared by all instances, so ids run on across tasks: CompilerXSLTTask-0, CompilerXSLTTask-1,
     * and so on.
     */
    private static int taskIdCounter = 0;

    private final String transformerId;
    private final AfterXSLTTask afterTask;

    public CompilerXSLTTask(String transformerId, AfterXSLTTask afterTask) {
        this.transformerId = transformerId;
        this.afterTask = afterTask;
    }

    /**
     * Log lines and debug dumps are named after the stylesheet, such as xmi2exmi.result.xml.
     */
    @Override
    protected String getCompilerId() {
        return transformerId;
    }

    @Override
    protected void executeTask(int dependencyLevel) throws BuildException {
        String taskId = getClass().getSimpleName() + "-" + taskIdCounter++;
        XSLTErrorHandler xsltErrorHandler = XSLTOutput.addXsltErrorHandler(taskId);
        try {
            Transformer transformer = TransformerFactory.getInstance().getTransformer(transformerId);
            transformer.setParameter("taskId", taskId);
            transformer.setParameter("documentId", getUmlDocument().getUniqueId());
            DOMResult result = new DOMResult();
            transformer.transform(new StreamSource(getUmlDocument().getOriginalFile()), result);
            afterTask.setSource((Document) result.getNode());
        } catch (TransformerException | TransformerLoadException e) {
            throw new BuildException(e);
        } finally {
            // The messages are copied before the handler is removed, since removing it first would
            // lose them.
            xsltErrorHandler.addTo(getErrorHandler());
            XSLTOutput.removeXsltErorHandler(taskId);
            Cache.deleteTaskCaches(taskId);
        }
    }
}
