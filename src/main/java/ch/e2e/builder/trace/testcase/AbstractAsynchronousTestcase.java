package ch.e2e.builder.trace.testcase;

import ch.e2e.builder.base.message.SendErrorEvent;
import ch.e2e.builder.trace.testcase.request.Request;
import ch.e2e.builder.trace.testcase.response.AbstractResponseParser;
import ch.e2e.builder.trace.testcase.response.TraceContainer;
import ch.e2e.event.EventController;
import ch.e2e.io.FileUtilities;
import ch.e2e.io.FilesNotDeletedException;
import ch.e2e.resource.Properties;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Document;

/**
 * Testcase implementation for asynchronous testcases where one testcase contains is represented by an entire tree of UmlAbstractTraceNodes.
 */
public abstract class AbstractAsynchronousTestcase extends Testcase {

    private Properties properties;

    private Map<String, String> guardScripts = new HashMap<>();

    /**
     * Constructor.
     * 
     * @param home
     *            the root of the testcase
     * @param status
     *            the status
     */
    public AbstractAsynchronousTestcase(final File home, final int status) {
        super(home.getName(), home, status);
        setStatus(status);
        // Read the testcase info file.
        File propertiesFile = new File(home, getName() + ".testcase");
        // The properties file is named after the home folder: a home folder "Foo" gives
        // "Foo/Foo.testcase".
        this.properties = new Properties(propertiesFile);
        // TraceSettings reads from the properties object, so it must be built after the properties
        // are loaded.
        this.traceSettings = new TraceSettings(properties);
        // Writes the trace settings and properties straight back. An IOException is only logged,
        // so the constructor never fails on a write error.
        saveProperties();
    }

    /**
     * @return the parser for responses. Never <code>null</code>.
     */
    protected abstract AbstractResponseParser getResponseParser();

    /**
     * @return a fresh <code>TraceContainer</code> instance of the correct type.
     */
    protected abstract TraceContainer createTraceContainer();

    /*
     * (non-Javadoc)
     * @see ch.e2e.builder.trace.testcase.Testcase#setHome(java.io.File)
     */
    @Override
    public void setHome(File newHome) {
        // The argument is the new parent folder, and the testcase folder keeps its name under it.
        // home.getName() is read before super.setHome replaces home. Example: home "/b/Foo" with
        // newHome "/a" gives "/a/Foo".
        super.setHome(new File(newHome, home.getName()));
        // Runs after super.setHome so getHome() already returns the new folder. The properties
        // file name stays the same.
        properties.setPropertiesFile(new File(getHome(), properties.getPropertiesFile().getName()));
    }

    /**
     * Sets a xml response to this testcase.
     * 
     * @param response
     *            the response
     */
    public void setResponse(Document response) {
        try {
            // The trace folder is created before the parser runs.
            getTraceFolder().mkdirs();
            AbstractResponseParser responseParser = getResponseParser();
            responseParser.parse(response, this, createTraceContainer());
            setUmlTree(responseParser.getUmlTree());
            lastRunDate = responseParser.getLastRunDate();
            saveProperties();
        } catch (Exception e) {
            // Any failure is logged and reported through an event, never rethrown. The UML tree
            // and last run date keep their earlier values if the parse fails.
            logger.severe("Caught a " + e.getClass().getName() + ": " + e.getMessage());
            logger.throwing(this.getClass().getName(), "setResponse", e);
            EventController.fire(new SendErrorEvent(this, e.toString()));
        }
    }

    /*
     * (non-Javadoc)
     * @see ch.e2e.builder.trace.testcase.Testcase#isRPCEncoding()
     */
    @Override
    public boolean isRPCEncoding() {
        return false;
    }

    /*
     * (non-Javadoc)
     * @see ch.e2e.builder.trace.testcase.Testcase#delete()
     */
    @Override
    public void delete() throws FilesNotDeletedException {
        // Collects the undeleted files from both steps, so a failure in one step does not stop the
        // other. Everything is reported in a single exception at the end.
        List<File> undeletedFiles = new ArrayList<File>();
        try {
            // Clear the output created by executions of this testcase.
            clearResultObjects();
        } catch (FilesNotDeletedException e) {
            undeletedFiles.addAll(e.getFiles());
            logger.info(e.getLocalizedMessage());
        }

        // Clear the request log folder.
        clear();

        try {
            FileUtilities.deleteDirectory(home);
        } catch (FilesNotDeletedException e) {
            undeletedFiles.addAll(e.getFiles());
            logger.warning(e.getLocalizedMessage());
        }

        if (!undeletedFiles.isEmpty()) {
            throw new FilesNotDeletedException(undeletedFiles);
        }
    }

    @Override
    public void saveRequest() {
        // Nothing to do
    }

    @Override
    public Request getRequest() {
        // Asynchronous testcases have no single request, so callers must handle null here.
        return null;
    }

    @Override
    public long requestLastModified() {
        return 0;
    }

    /*
     * (non-Javadoc)
     * @see ch.e2e.builder.trace.testcase.Testcase#getRequestData()
     */
    @Override
    public String getRequestData() {
        return null;
    }

    @Override
    public long responseLastModified() {
        return 0;
    }

    /**
     * @return an empty string.
     */
    @Override
    public String getResponseData() {
        return "";
    }

    /**
     * @param guardId
     *            the guard id
     * @return the id of the script for the guard id
     */
    public String getGuardScript(String guardId) {
        // Returns null when no script was registered for the guard id.
        return guardScripts.get(guardId);
    }

    /**
     * Adds a script id to a guard id.
     * 
     * @param guardId
     *            the guard id
     * @param scriptId
     *            the script id
     */
    public void addGuardScript(String guardId, String scriptId) {
        // A second call with the same guard id replaces the earlier script id.
        guardScripts.put(guardId, scriptId);
    }

    /**
     * Set a property.
     * 
     * @param name
     *            name of the property, In the properties file this is the key
     * @param value
     *            value in the properties file
     */
    protected void setProperty(String name, String value) {
        properties.setProperty(name, value);
    }

    /*
     * (non-Javadoc)
     * @see ch.e2e.builder.trace.testcase.Testcase#createDefaultProperties()
     */
    @Override
    protected void createDefaultProperties() {
        // Do nothing. This Testcase has already the creation from file in its constructor.
    }

    /**
     * Saves the testcase properties.
     */
    protected void saveProperties() {
        try {
            this.traceSettings.write();
            properties.write(false);
        } catch (IOException e) {
            logger.severe("Caught a " + e.getClass().getName() + ": " + e.getMessage());
            logger.throwing(this.getClass().getName(), "saveProperties", e);
        }
    }

    @Override
    public boolean isLeaf() {
        // A testcase is a leaf exactly when it has no children.
        return getChildCount() == 0;
    }

    /**
     * @return {@link #properties}
     */
    public Properties getProperties() {
        return properties;
    }
}
