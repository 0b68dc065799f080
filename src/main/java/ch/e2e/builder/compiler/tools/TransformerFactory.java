package ch.e2e.builder.compiler.tools;

import ch.e2e.builder.ActivateSaxon;
import ch.e2e.builder.base.message.SendMessageEvent;
import ch.e2e.builder.compiler.build.BuildProperties;
import ch.e2e.builder.compiler.build.event.BuildProcessStartEvent;
import ch.e2e.event.EventController;
import ch.e2e.event.EventExecuter;
import ch.e2e.logging.LogWriter;
import ch.e2e.logging.PerformanceLogger;
import ch.e2e.resource.Properties;
import ch.e2e.transformer.TransformerLoadException;
import ch.e2e.transformer.TransformerLoader;

import java.util.ArrayList;
import java.util.EventObject;
import java.util.HashMap;
import java.util.logging.Level;

import javax.xml.transform.ErrorListener;
import javax.xml.transform.Templates;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;

import net.sf.saxon.jaxp.TransformerImpl;
import net.sf.saxon.serialize.MessageEmitter;

public class TransformerFactory implements EventExecuter, Logging {

    private static TransformerFactory instance;

    static {
        ActivateSaxon.activate();
    }

    private Properties transformerProperties;
    private TransformerLoader transformerLoader;

    private boolean keepScripts;
    private HashMap<String, Templates> transformers = new HashMap<>();
    private ArrayList<Object> srcFiles = new ArrayList<>();

    private TransformerFactoryErrorListener errorListener;

    private TransformerFactory(Properties properties) {
        EventController.register(this, BuildProcessStartEvent.class);
        transformerProperties = properties;
        String xmlpath = System.getProperty("ch.e2e.builder.compiler.xmlpath");
        if (xmlpath == null) {
            xmlpath = System.getProperty("ch.e2e.builder.regtest.compiler.xmlpath");
        }

        transformerLoader = new TransformerLoader(xmlpath, transformerProperties, getClass().getClassLoader());
        errorListener = new TransformerFactoryErrorListener();
        transformerLoader.setErrorListener(errorListener);
        String keepScripts = System.getProperty("ch.e2e.builder.compiler.keep.scripts");
        if (keepScripts == null) {
            keepScripts = System.getProperty("ch.e2e.builder.regtest.compiler.keep.scripts");
        }
        this.keepScripts = keepScripts == null ? true : Boolean.valueOf(keepScripts).booleanValue();
    }

    /**
     * Gets the singleton instance of the transformer factory.
     * @return the transformer factory.
     */
    public static TransformerFactory getInstance() {
        if (instance == null) {
            instance = new TransformerFactory(BuildProperties.getInstance());
        }
        return instance;
    }

    /**
     * Gets the transformer with the specified ID and sets the specified error
     * listener for loading it.
     *
     * @param transformerId the ID of the transformer to get and set the listener for
     * @param errorListener the listener to set
     * @return the transformer with the specified ID
     * @throws TransformerLoadException if an error occurs when trying to load the transformer
     */
    public Transformer getTransformer(String transformerId, ErrorListener errorListener)
                         throws TransformerLoadException {

        TransformerFactory loader = getInstance();
        loader.transformerLoader.setErrorListener(errorListener);
        Transformer transformer = null;
        try {
            transformer = getTransformer(transformerId);
        } finally {
            loader.transformerLoader.setErrorListener(loader.errorListener);
        }
        return transformer;
    }

    /**
     * Gets the transformer with the specified ID.
     *
     * @param transformerId the ID of the transformer to get
     * @return the transformer with the specified ID
     * @throws TransformerLoadException if an error occurs when trying to load the transformer
     */
    public Transformer getTransformer(String transformerId) throws TransformerLoadException {

        Templates templates = getInstance().transformers.get(transformerId);

        if (templates == null) {
            long start = PerformanceLogger.start("TransformerFactory.getTransformer", transformerId);
            templates = getInstance().transformerLoader.getTemplates(transformerId);
            PerformanceLogger.stop("TransformerFactory.getTransformer", transformerId, start);
            if (templates == null) {
                throw new TransformerLoadException("Could not load " + transformerId + " transformer.");
            }
            if (keepScripts) {
                // Cache the loaded transformer templates
                getInstance().transformers.put(transformerId, templates);
            }
        }

        try {
            Transformer transformer = templates.newTransformer();
            transformer.setErrorListener(new TransformerErrorListener());
            if (transformer instanceof TransformerImpl) {
                MessageEmitter emitter = new MessageEmitter();
                emitter.setWriter( new LogWriter(logger, Level.FINE, Transformer.class.getName(), transformerId));
                ((TransformerImpl) transformer).getUnderlyingController().setMessageEmitter( emitter );
            }
            return transformer;
        } catch (TransformerException e) {
            throw new TransformerLoadException("Could not load the transformer \"" + transformerId + "\"", e);
        }
    }

    /**
     * Stores the specified source file if it was previously not known to the
     * receiver. If keepScripts mode is not enabled, a new source file
     * triggers the creation of a new mapping.
     *
     * @param srcFile to load.
     * @return whether a new mapping is needed.
     */
    public boolean reload(Object srcFile) {
        boolean result = false;
        if (!getInstance().srcFiles.contains(srcFile)) {
            getInstance().srcFiles.add(srcFile);
            result = !getInstance().keepScripts;
        }
        return result;
    }

    /**
     * @return <code>true</code> if scripts shall be reloaded.
     */
    public boolean reloadScripts() {
        return !getInstance().keepScripts;
    }

    /**
     * Gets the property with the specified key.
     * @param key the key to get
     * @return the property with the specified key
     */
    public String getString(String key) {
        return getInstance().transformerProperties.getString(key);
    }

    @Override
    public void execute(EventObject event) {
        if (!getInstance().keepScripts) {
            instance.transformers.clear();
            instance.srcFiles.clear();
        }
    }

    /**
     * Removes the cached templates of the given transformer.
     *
     * @param transformerId the ID of the transformer to clear.
     */
    public void removeTransformer(String transformerId) {
        instance.transformers.remove(transformerId);
    }

    private static class TransformerErrorListener implements ErrorListener {
        @Override
        public void error(TransformerException ex) {
        }
        @Override
        public void fatalError(TransformerException ex) {
        }
        @Override
        public void warning(TransformerException ex) {
        }

    }

    private static class TransformerFactoryErrorListener implements ErrorListener {
        @Override
        public void error(TransformerException ex) {
            EventController.fire( new SendMessageEvent(this,
                                                       ex.getMessageAndLocation(),
                                                       null, "error",  "compiler", "compiler.message.view"));
        }
        @Override
        public void fatalError(TransformerException ex) {
            EventController.fire( new SendMessageEvent(this,
                                                       ex.getMessageAndLocation(),
                                                       null, "fatalerror",  "compiler", "compiler.message.view"));
        }
        @Override
        public void warning(TransformerException ex) {
            EventController.fire( new SendMessageEvent(this,
                                                       ex.getMessageAndLocation(),
                                                       null, "warning",  "compiler", "compiler.message.view"));

        }
    }
}
