package ch.e2e.builder.trace.testcase;

import ch.e2e.builder.base.message.SendErrorEvent;
import ch.e2e.builder.base.message.SendWarningEvent;
import ch.e2e.builder.trace.request.SOAPResponse;
import ch.e2e.builder.trace.testcase.request.Request;
import ch.e2e.builder.trace.testcase.response.AbstractResponseParser;
import ch.e2e.builder.trace.testcase.uml.UmlObjectFactory;
import ch.e2e.builder.trace.testcase.uml.UmlTree;
import ch.e2e.event.EventController;
import ch.e2e.io.FileUtilities;
import ch.e2e.io.FilesNotDeletedException;
import ch.e2e.resource.Properties;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.MissingResourceException;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

/**
 * Testcase for testing synchronous soap based service implemenations whith where each testcase is represented by a single UmlAbstractTraceNodes.
 */
public abstract class AbstractSynchronousTestcase extends Testcase {

    /** The template which was used to create this Testcase. */
    private SynchronousTestcaseTemplate template;

    /** <code>true</code> to use {@link #customLocation} else {@link #getDefaultLocation()}. */
    private boolean useCustomLocation = false;

    /** The user defined location. If set to <code>null</code> {@link #getDefaultLocation()} is used. */
    private String customLocation;

    /** A location overwrite for the control url. */
    private String controlUrl;

    /** The SOAP request. */
    private Request request;

    /** The testcase properties. */
    private Properties properties;

    /** The home for adapter info files. */
    private File adapterInfoHome;

    /**
     * Creates a Testcase instance whose testcase properties file is located in the specified home folder.
     * 
     * @param name
     *            the testcase name
     * @param testcaseTemplate
     *            the template used to create this testcase
     * @param home
     *            the folder containing the testcase properties file
     */
    public AbstractSynchronousTestcase(String name, SynchronousTestcaseTemplate testcaseTemplate, File home) {
        // Starts with status 7. readProperties or createDefaultProperties then sets the real
        // value.
        super(name, home, 7);
        template = testcaseTemplate;
        this.properties = new Properties(new File(home, name + ".testcase"));
        // An existing file is read. Otherwise defaults are created, which also builds
        // traceSettings and writes the file.
        if (properties.exists()) {
            readProperties();
            this.traceSettings = new TraceSettings(properties);
        } else {
            createDefaultProperties();
        }
    }

    /**
     * @return a new instance of a parser for the Response.
     */
    public abstract AbstractResponseParser getResponseParser();

    @Override
    public void setHome(File home) {
        // Unlike the asynchronous testcase, the given folder is used as the home itself.
        super.setHome(home);
        properties.setPropertiesFile(new File(getHome(), properties.getPropertiesFile().getName()));
        if (request != null) {
            // The request file is moved to the new home under the same file name. This only
            // happens if the request is already loaded.
            request.setRequestFile(new File(getHome(), request.getRequestFile().getName()));
        }
    }

    /**
     * @return the value of the 'outdated' property. Returns <code>false</code> if the property is missing.
     */
    public boolean isOutdated() {
        boolean rtn = false;
        try {
            // If the property is missing, false is written back to the file and returned, and a
            // severe entry is logged.
            rtn = properties.getBoolean("outdated");
        } catch (MissingResourceException e) {
            // Set default the first time
            setOutdated(false);
            logger.severe("Caught a " + e.getClass().getName() + ": " + e.getMessage());
            logger.throwing(this.getClass().getName(), "getRequestData", e);
        }
        return rtn;
    }

    /**
     * Sets the value of the 'outdated' property.
     * 
     * @param outdated
     *            the new value
     */
    public void setOutdated(boolean outdated) {
        properties.setProperty("outdated", outdated);
        try {
            properties.write(false);
        } catch (IOException e) {
            logger.severe("Caught a " + e.getClass().getName() + ": " + e.getMessage());
            logger.throwing(this.getClass().getName(), "saveProperties", e);
        }
    }

    /**
     * Deletes the trace folder of this testcase.
     * 
     * @throws FilesNotDeletedException
     */
    public void clearResult() throws FilesNotDeletedException {
        clearResultObjects();
    }

    public boolean isUseCustomLocation() {
        return useCustomLocation;
    }

    public void setUseCustomLocation(boolean useCustomLocation) {
        this.useCustomLocation = useCustomLocation;
    }

    @Override
    public String getLocation() {
        // The custom location is used only when the flag is set and a value is present. Otherwise
        // the template location is used.
        return useCustomLocation && customLocation != null ? customLocation : getDefaultLocation();
    }

    public String getCustomLocation() {
        return customLocation;
    }

    public void setCustomLocation(String customLocation) {
        // Values are trimmed, and blank ones are stored as null. Example: " abc " gives "abc", and
        // "   " gives null.
        if (customLocation == null) {
            this.customLocation = null;
        } else {
            String cl = customLocation.trim();
            this.customLocation = cl.isEmpty() ? null : cl;
        }
    }

    public String getDefaultLocation() {
        return template.getLocation();
    }

    public String getControlUrl() {
        return controlUrl;
    }

    public void setControlUrl(String controlUrl) {
        this.controlUrl = controlUrl;
    }

    public String getSoapAction() {
        return template.getSoapAction();
    }

    public String getPorttype() {
        return template.getPorttype();
    }

    @Override
    public boolean isRPCEncoding() {
        return template.isRPCEncoding();
    }

    @Override
    public String getWsdlFolderPath() {
        AbstractWSDLFolder wsdlFolder = null;
        // Walks up the parents and stops at the nearest AbstractWSDLFolder. Returns null if there
        // is none.
        for (TestcaseContainer parent = this.getParent(); parent != null && wsdlFolder == null; parent = parent.getParent()) {
            if (parent instanceof AbstractWSDLFolder) {
                wsdlFolder = (AbstractWSDLFolder) parent;
            }
        }
        return wsdlFolder == null ? null : wsdlFolder.getName();
    }

    @Override
    public Request getRequest() throws IOException, SAXException, ParserConfigurationException {
        // The request is loaded lazily. If loading fails, the field stays null and the exception
        // is rethrown.
        if (request == null) {
            loadRequest();
        }
        return request;
    }

    @Override
    public void saveRequest() {
        saveRequest(false);
    }

    /**
     * Saves the modified request as a file in the request home. If the request has not
     * been modified it does nothing. Errors are logged.
     * 
     * @param forced
     *            if <code>true</code> the request data is saved even if it has not been
     *            modified.
     */
    public void saveRequest(boolean forced) {
        // Does nothing when the request was never loaded.
        if (request != null) {
            try {
                request.save(forced);
            } catch (Exception e) {
                logger.severe("Caught a " + e.getClass().getName() + ": " + e.getMessage());
                logger.throwing(this.getClass().getName(), "saveRequest", e);
            }
        }
    }

    public File getAdapterInfoHome() {
        // Falls back to the parent of the home folder when no folder was set.
        return adapterInfoHome == null ? getHome().getParentFile() : adapterInfoHome;
    }

    public void setAdapterInfoHome(File adapterInfoHome) {
        this.adapterInfoHome = adapterInfoHome;
    }

    /**
     * @return a <code>File</code> object referring to the SOAP request file.
     */
    public File getRequestFile() {
        return new File(home, getName() + ".request");
    }

    /*
     * (non-Javadoc)
     * @see ch.e2e.builder.trace.testcase.Testcase#getRequestData()
     */
    @Override
    public String getRequestData() throws IOException {
        StringWriter out = new StringWriter();
        try {
            FileUtilities.copy(read(getRequestFile()), out);
        } catch (IOException e) {
            logger.severe("Caught a " + e.getClass().getName() + ": " + e.getMessage());
            logger.throwing(this.getClass().getName(), "getRequestData", e);
            throw e;
        }
        return out.toString();
    }

    /**
     * Writes the request data to the request file of this testcase.
     * 
     * @param data
     *            the request
     * @throws IOException
     *             if an error occurs writing to the request file
     * @see #getRequestData()
     */
    public void setRequestData(String data) throws IOException {
        try {
            FileUtilities.copy(new StringReader(data), write(getRequestFile()));
        } catch (IOException e) {
            logger.severe("Caught a " + e.getClass().getName() + ": " + e.getMessage());
            logger.throwing(this.getClass().getName(), "setRequest", e);
            throw e;
        }
    }

    @Override
    public long requestLastModified() {
        return getRequestFile().lastModified();
    }

    /**
     * Sets a xml response to this testcase. Saves the last run date and status.
     * 
     * @param response
     *            the response
     */
    public void setResponse(SOAPResponse response) {
        setResponse(response, true);
    }

    /*
     * (non-Javadoc)
     * @see ch.e2e.builder.trace.testcase.Testcase#responseLastModified()
     */
    @Override
    public long responseLastModified() {
        return getResponseFile().lastModified();
    }

    /**
     * Sets a xml response to this testcase. If the boolean parameter has been
     * set to {@code false} the last run date and status are not saved.
     * 
     * @param response
     *            the response
     * @param withTimestamp
     *            indicates if the last run date and status should be saved
     */
    public void setResponse(SOAPResponse response, boolean withTimestamp) {

        // Watches and inspection listeners are cleared before parsing, even if parsing later
        // fails.
        if (responseWatches != null) {
            responseWatches.clear();
            responseWatches = null;
        }

        removeInspectionListeners();

        try {
            // The old response file is removed first. The result of delete() is ignored.
            getResponseFile().delete();
            AbstractResponseParser reponseParser = getResponseParser();
            reponseParser.parse(response, this);
            setUmlTree(reponseParser.getUmlTree());

            // The status comes from two separate sets depending on whether mock info is present.
            // In both sets, response errors take precedence over trace errors, and a null tree
            // counts as having no trace error.
            if (response.getMockInfo() != null) {
                if (reponseParser.responseHasErrors()) {
                    status = 44;
                } else if (getUmlTree() != null && getUmlTree().hasTraceError()) {
                    status = 45;
                } else {
                    status = 42;
                }
            } else {

                if (reponseParser.responseHasErrors()) {
                    status = 8;
                } else if (getUmlTree() != null && getUmlTree().hasTraceError()) {
                    status = 10;
                } else {
                    status = 6;
                }
            }

            this.watches.clear();
            lastRunDate = reponseParser.getLastRunDate();

            // When false, the new status and date stay in memory only.
            if (withTimestamp) {
                saveLastRunDate();
            }
        } catch (Exception e) {
            // On failure, status keeps whatever value it had, and the error is reported through an
            // event.
            logger.severe("Caught a " + e.getClass().getName() + ": " + e.getMessage());
            logger.throwing(this.getClass().getName(), "setResponse", e);
            EventController.fire(new SendErrorEvent(this, e.toString()));
        }
    }

    public File getAdapterOutputsFile() {
        return new File(home, getName() + ".adapters");
    }

    public Properties getHttpHeaders() {
        // Builds a new Properties object on every call; nothing is cached.
        return new Properties(new File(home, getName() + ".httpheader"));
    }

    /**
     * @return the <code>File</code> object for the stored HTTP headers, not <code>null</code>
     */
    public File getHttpHeadersFile() {
        return new File(home, getName() + ".httpheader");
    }

    /**
     * Every path below uses getName() and therefore the old name. setName must stay the last step.
     * The results of renaming the testcase and request files are ignored.
     */
    public void renameTo(String newName) {
        // Rename the info file.
        File newTestcaseFile = new File(home, newName + ".testcase");
        properties.getPropertiesFile().renameTo(newTestcaseFile);
        properties.setPropertiesFile(newTestcaseFile);

        // Rename the http headers file.
        File httpHeadersFile = getHttpHeaders().getPropertiesFile();
        // The headers file is renamed only if it exists. It has no in-memory object to update.
        if (httpHeadersFile != null && httpHeadersFile.exists()) {
            File newHttpHeadersFile = new File(home, newName + ".httpheader");
            httpHeadersFile.renameTo(newHttpHeadersFile);
        }

        // Rename the request message file.
        File newRequestFile = new File(home, newName + ".request");
        // The loaded request is pointed at the new request file, whether or not the file rename
        // succeeded.
        getRequestFile().renameTo(newRequestFile);
        if (request != null) {
            request.setRequestFile(newRequestFile);
        }

        // Rename the adapter outputs file.
        File adapterOutputsFile = getAdapterOutputsFile();
        if (adapterOutputsFile.exists()) {
            File newAdapterOutputsFile = new File(home, newName + ".adapters");
            adapterOutputsFile.renameTo(newAdapterOutputsFile);
            if (request != null) {
                request.setAdapterOutputsFile(newAdapterOutputsFile);
            }
        }

        // Rename the trace folder.
        File newTraceFolder = new File(home, ".$" + newName + ".trace");
        File traceFolder = getTraceFolder();
        // A failed folder rename gives a warning, not an exception. Example: name "Foo" gives
        // ".$Foo.trace".
        if (traceFolder.exists() && !traceFolder.renameTo(newTraceFolder)) {
            String warning = "Renaming of folder '" + traceFolder.getName() + "' to '" + newTraceFolder.getName() + "' failed.";
            logger.warning(warning);
            EventController.fire(new SendWarningEvent(this, warning));
        }

        // Rename the graph folder.
        File newGraphFolder = new File(home, ".$" + newName + ".graph");
        File graphFolder = getGraphFolder();
        if (graphFolder.exists() && !graphFolder.renameTo(newGraphFolder)) {
            String warning = "Renaming of folder '" + graphFolder.getName() + "' to '" + newGraphFolder.getName() + "' failed.";
            logger.warning(warning);
            EventController.fire(new SendWarningEvent(this, warning));
        }

        // Both logs are pointed at the new trace folder, whatever the result of the rename above.
        requestLog.renameTo(newTraceFolder);
        responseLog.renameTo(newTraceFolder);

        // Rename the testcase instance.
        setName(newName);
    }

    @Override
    public boolean isLeaf() {
        // A testcase counts as a leaf while its status is 7, whatever children it has.
        return getStatus() == 7 || getChildCount() == 0;
    }

    public SynchronousTestcaseTemplate getTemplate() {
        return template;
    }

    public boolean hasAdapterTemplates() {
        // The marker file sits in the parent of the home folder.
        return new File(getHome().getParentFile(), "adapter.template.ids").exists();
    }

    /**
     * Sets a new {@link #template} value for this testcase and updates the corresponding
     * {@link Request}.
     * 
     * @param template
     *            the template to set
     * @see #getTemplate()
     */
    void setTemplate(SynchronousTestcaseTemplate template) {
        this.template = template;
        if (request != null) {
            // An already loaded request is rebuilt from the new template. A request not yet loaded
            // picks up the new template on the next lazy load.
            request.update(template.getRequestTemplate(), template.isRPCEncoding());
        }
    }

    /**
     * Returns a testcase property.
     * 
     * @param key
     *            the property key to look for
     * @return the property value
     */
    public String getProperty(String key) {
        return properties.getProperty(key);
    }

    /**
     * Stores the testcase properties to the testcase file,
     * overwriting any old values.
     */
    public void saveProperties() {
        try {
            fillProperties();
            properties.write(false);
        } catch (IOException e) {
            logger.severe("Caught a " + e.getClass().getName() + ": " + e.getMessage());
            logger.throwing(this.getClass().getName(), "saveProperties", e);
        }
        // Runs even when writing the testcase file failed.
        saveLastRunDate();
    }

    protected void fillProperties() {
        properties.setProperty("description", description);
        // getLocation() already resolves custom against default, so the stored value is whichever
        // one is in effect.
        if (this.getLocation() == null) {
            properties.removeProperty("location");
        } else {
            properties.setProperty("location", this.getLocation());
        }
        if (customLocation == null) {
            properties.removeProperty("location.custom");
        } else {
            properties.setProperty("location.custom", customLocation);
        }
        if (controlUrl == null) {
            properties.removeProperty("control.url");
        } else {
            properties.setProperty("control.url", controlUrl);
        }
        // Status and last run date are kept in ".lastRunDate" inside the trace folder. They are
        // removed here so that file is the only copy written.
        properties.removeProperty("status");
        properties.removeProperty("last.run.date");

        properties.setProperty("request.timeout", getTimeout());

        traceSettings.write();
    }

    /**
     * Saves the last run date and status to the last run date properties.
     */
    public void saveLastRunDate() {
        // Save the status.
        Properties lastRunDateProperties = new Properties(new File(getTraceFolder(), ".lastRunDate"));
        lastRunDateProperties.setProperty("status", status);
        // -1 means "never run", and the key is then removed rather than stored.
        if (lastRunDate == -1) {
            lastRunDateProperties.removeProperty("last.run.date");
        } else {
            lastRunDateProperties.setProperty("last.run.date", lastRunDate);
        }

        try {
            lastRunDateProperties.write(false);
        } catch (IOException e) {
            logger.severe("Caught a " + e.getClass().getName() + ": " + e.getMessage());
            logger.throwing(this.getClass().getName(), "saveLastRunDate", e);
            // Unlike the other save methods, a write failure here is also reported to the user
            // through an event.
            EventController.fire(new SendErrorEvent(this, e.toString()));
        }
    }

    protected Properties getProperties() {
        return properties;
    }

    /*
     * (non-Javadoc)
     * @see ch.e2e.builder.trace.testcase.Testcase#createDefaultProperties()
     */
    @Override
    protected void createDefaultProperties() {
        try {
            // Create the info file.
            description = "";
            // If the write below fails, these defaults are still set in memory but not on disk.
            properties.setProperty("description", description);
            properties.setProperty("location", template.getLocation());
            if (template.getControlUrl() != null) {
                controlUrl = template.getControlUrl();
                properties.setProperty("control.url", controlUrl);
            }
            status = 7;
            properties.setProperty("status", status);
            // traceSettings is created here because the constructor only builds it when the file
            // already exists.
            this.traceSettings = new TraceSettings(properties);
            lastRunDate = -1;

            // Set the default timeout.
            setTimeout(180);
            properties.setProperty("request.timeout", getTimeout());

            // Create the outdated marker property.
            properties.setProperty("outdated", false);

            properties.write(false);
        } catch (IOException e) {
            logger.severe("Caught a " + e.getClass().getName() + ": " + e.getMessage());
            logger.throwing(this.getClass().getName(), "createDefaultProperties", e);
        }
    }

    /*
     * (non-Javadoc)
     * @see ch.e2e.builder.trace.testcase.Testcase#getResponseData()
     */
    @Override
    public String getResponseData() {
        // Returns null when the encoded response file is missing or cannot be read.
        String data = null;
        try {
            File file = getDocumentEncodedResponseFile();
            if (file.exists()) {
                StringWriter out = new StringWriter();
                FileUtilities.copy(read(file), out);
                data = out.toString();
            }
        } catch (Exception e) {
            logger.severe("Caught a " + e.getClass().getName() + ": " + e.getMessage());
            logger.throwing(this.getClass().getName(), "getResponseData", e);
            EventController.fire(new SendErrorEvent(this, e.toString()));
        }
        return data;
    }

    public File getDocumentEncodedResponseFile() {
        return new File(getTraceFolder(), "response.doc.encoded");
    }

    /**
     * Loads the UmlTree from the trace folder.
     * 
     * @return <code>true</code> if loading is complete and successful, <code>false</code> if an error was caught.
     * @see #getTraceFolder()
     */
    @Override
    public boolean loadUmlTreeFromDisk() {
        boolean loaded = false;
        try {
            this.setUmlTree(UmlObjectFactory.createUmlTree(getTraceFolder()));
            UmlTree umlTree = getUmlTree();
            // A successful factory call can still yield no tree. The inspection check runs only
            // when a tree exists.
            loaded = umlTree != null;
            if (loaded) {
                this.traceSettings.checkInspection(umlTree);
            }
        } catch (Exception e) {
            logger.severe("Caught a " + e.getClass().getName() + ": " + e.getMessage());
            logger.throwing(this.getClass().getName(), "checkUmlTree", e);
        }
        return loaded;
    }

    /**
     * Loads the Request from file.
     * 
     * @throws IOException
     *             if an error occurs while reading the request file
     * @throws ParserConfigurationException
     *             if an error occurs creating a parser for reading the request file
     * @throws SAXException
     *             if an error occurs parsing the xml request file
     */
    private void loadRequest() throws IOException, ParserConfigurationException, SAXException {
        try {
            // Each checked exception is logged and rethrown unchanged, and request stays null.
            request = new Request(getRequestFile(), getAdapterOutputsFile(), template.getRequestTemplate(), template.isRPCEncoding());
        } catch (IOException e) {
            logger.severe("Caught a " + e.getClass().getName() + ": " + e.getMessage());
            logger.throwing(this.getClass().getName(), "loadRequest", e);
            throw e;
        } catch (ParserConfigurationException e) {
            logger.severe("Caught a " + e.getClass().getName() + ": " + e.getMessage());
            logger.throwing(this.getClass().getName(), "loadRequest", e);
            throw e;
        } catch (SAXException e) {
            logger.severe("Caught a " + e.getClass().getName() + ": " + e.getMessage());
            logger.throwing(this.getClass().getName(), "loadRequest", e);
            throw e;
        }
    }

    /**
     * Reads the testcase file and fills the fields with data,
     * defaulting where possible.
     */
    private void readProperties() {
        description = properties.getString("description", "");

        String location = null;
        try {
            // Falls back to the template location and trims the stored value.
            location = properties.getString("location", template.getLocation()).trim();
        } catch (MissingResourceException e) {
            // location = null
        }
        try {
            setCustomLocation(properties.getString("location.custom"));
        } catch (MissingResourceException e) {
            // customLocation = null
        }
        // The custom flag is true only if the stored location equals the custom one and differs
        // from the default. Example: custom "X", stored "X", default "Y" gives true, but default
        // "X" gives false.
        setUseCustomLocation(customLocation != null && customLocation.equals(location) && !customLocation.equals(getDefaultLocation()));

        // The stored control url, else the template's.
        controlUrl = properties.getString("control.url", template.getControlUrl());

        // Read the timeout.
        setTimeout((int) properties.getInteger("request.timeout", 180L));

        // Read last run date.
        Properties lastRunDateProperties = new Properties(new File(getTraceFolder(), ".lastRunDate"));
        // The ".lastRunDate" file in the trace folder wins. The testcase file is used only when
        // that key is absent.
        lastRunDate = lastRunDateProperties.containsKey("last.run.date") ? lastRunDateProperties.getInteger("last.run.date", -1L) : properties.getInteger("last.run.date", -1L);

        // Same precedence as for the date. The default status is 7 when neither file has it.
        status = lastRunDateProperties.containsKey("status") ? (int) lastRunDateProperties.getInteger("status", 7L) : (int) properties.getInteger("status", 7L);
    }
}
