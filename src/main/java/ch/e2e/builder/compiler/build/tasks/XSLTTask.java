/*
 * Runs an XSLT transformation that writes the task's .xml destination file, and offers that file
 * as a source for later tasks. The input is either the single source's own transform source or a
 * generated wrapper document that collects all sources. In the wrapper, each XML source is
 * imported as a subtree and each stream source is embedded as text, alongside the destination's
 * names and the transform parameters. Each transform gets a numbered task id that keys an XSLT
 * error handler and caches. After the run the handler's entries are copied to the task's error
 * handler, and the handler and caches are removed.
 */
package ch.e2e.builder.compiler.build.tasks;

import ch.e2e.builder.base.error.XSLTErrorHandler;
import ch.e2e.builder.compiler.build.BuildException;
import ch.e2e.builder.compiler.build.tasks.source.InputStreamSource;
import ch.e2e.builder.compiler.build.tasks.source.SourceFactory;
import ch.e2e.builder.compiler.build.tasks.source.XSLTTransformSource;
import ch.e2e.builder.compiler.tools.TransformerFactory;
import ch.e2e.builder.compiler.xsltinterface.Cache;
import ch.e2e.builder.compiler.xsltinterface.XSLTOutput;
import ch.e2e.dom.DomUtilities;
import ch.e2e.transformer.TransformerLoadException;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public abstract class XSLTTask extends CacheAbleTask implements XSLTTransformSource {
    public XSLTTask(SourceFactory sourceFactory, String id) {
        super(sourceFactory, id);
    }

    @Override
    protected String getDestinationFileExtension() {
        return ".xml";
    }

    @Override
    protected void executeTask(int dependencyLevel) throws BuildException {
        try {
            transform(getTransformSource(), new StreamResult(getDestinationFile()));
        } catch (Exception exception) {
            getErrorHandler().error(exception);
        }
        // Requests garbage collection after each transform, whether it succeeded or not.
        System.gc();
    }

    protected boolean isSingleSource(){
        return false;
    }

    protected Source getTransformSource() throws Exception {
        Set<String> sourceSet = getSourceSet();
        if(isSingleSource()){
            // Uses only the first element the set's iterator yields.
            return ((XSLTTransformSource) getSource(sourceSet.iterator().next())).getXSLTTransformSource();
        }else {
            // The wrapper root is xuml:sources; its attributes describe the destination so the
            // stylesheet can read them.
            Document document = DomUtilities.newDocument("http://scheer-group.com/xuml", "xuml:sources");
            Element sources = document.getDocumentElement();
            sources.setAttribute("id", getId());
            sources.setAttribute("folder", getDestinationFolder());
            sources.setAttribute("name", getDestinationFileName());
            sources.setAttribute("extension", getDestinationFileExtension());
            sources.setAttribute("nameWithoutExtension", getDestinationFileNameWithoutExtension());
            Element parameters = document.createElementNS("http://scheer-group.com/xuml", "xuml:parameters");
            for (Map.Entry<String, Object> entry : getTransformParameters().entrySet()) {
                // Values become attribute text via toString; the same parameters are also set on
                // the transformer in transform.
                parameters.setAttribute(entry.getKey(), entry.getValue().toString());
            }
            sources.appendChild(parameters);

            for (String sourceKey : sourceSet) {
                Element source = document.createElementNS("http://scheer-group.com/xuml", "xuml:source");
                sources.appendChild(source);
                source.setAttribute("id", sourceKey);
                // Splits at the last slash, so "a/b/c.xml" gives folder "a/b" and name "c.xml",
                // while "c.xml" gives folder "" and name "c.xml".
                if (sourceKey.lastIndexOf("/") >= 0) {
                    source.setAttribute("folder", sourceKey.substring(0, sourceKey.lastIndexOf("/")));
                    source.setAttribute("name", sourceKey.substring(sourceKey.lastIndexOf("/") + 1));
                } else {
                    source.setAttribute("folder", "");
                    source.setAttribute("name", sourceKey);
                }

                ch.e2e.builder.compiler.build.tasks.source.Source taskSource = getSource(sourceKey);
                if (taskSource instanceof XSLTTransformSource) {
                    Node node = XSLTTransformSource.getNode(((XSLTTransformSource) taskSource).getXSLTTransformSource());
                    Node element = (node instanceof Document) ? ((Document) node).getDocumentElement() : (Element) node;
                    element = document.importNode(element, true);
                    source.appendChild(element);
                } else if (taskSource instanceof InputStreamSource) {
                    Element json = document.createElementNS("http://scheer-group.com/xuml", "xuml:text");
                    try (InputStream inputStream = ((InputStreamSource) taskSource).getInputStream()) {
                        json.setTextContent(new BufferedReader(new InputStreamReader(inputStream)).lines().collect(Collectors.joining("\n")));
                    }
                    source.appendChild(json);
                }
            }

            // The debug copy is saved next to the destination with ".sources" appended, and any
            // failure is ignored.
            if (Boolean.getBoolean("ch.e2e.builder.development") || isDebug()) {
                try {
                    DomUtilities.serialize(new File(getDestinationFile().getPath() + ".sources"), document, true);
                } catch (Exception ex) {
                }
            }

            return new DOMSource(document);
        }
    }

    protected abstract String getTransformerId();

    private Transformer getTransformer(String transformerId) throws TransformerLoadException {
        return TransformerFactory.getInstance().getTransformer(transformerId);
    }

    protected Map<String, Object> getTransformParameters() {
        return new HashMap<>();
    }

    /**
     * Static and shared by every XSLTTask, so ids differ across tasks: the first transform gets
     * "XSLTTask-0" and the next "XSLTTask-1".
     */
    private static int taskIdCounter = 0;

    protected void transform(Source source, Result result) throws TransformerLoadException {
        Transformer transformer = getTransformer(getTransformerId());
        String taskId = "XSLTTask-" + taskIdCounter++;
        XSLTErrorHandler xsltErrorHandler = XSLTOutput.addXsltErrorHandler(taskId);
        // The same id is passed to the stylesheet as the parameter taskId.
        transformer.setParameter("taskId", taskId);
        for (Map.Entry<String, Object> entry : getTransformParameters().entrySet()) {
            transformer.setParameter(entry.getKey(), entry.getValue());
        }
        try {
            transformer.transform(source, result);
        } catch (Exception e) {
            getErrorHandler().error(e);
            Logging.logger.throwing(this.getClass().getName(), "executeTask", e);
        } finally {
            // Runs even when the transform threw, so collected XSLT messages are always copied
            // before the handler and the caches for this id are removed.
            xsltErrorHandler.addTo(getErrorHandler());
            XSLTOutput.removeXsltErorHandler(taskId);
            Cache.deleteTaskCaches(taskId);
        }
    }

    @Override
    public Source getXSLTTransformSource() {
        try {
            // Points at the destination file, which is read only when the source is used.
            return new StreamSource(getDestinationFile());
        } catch (Exception ignored) {
        }
        return null;
    }
}
