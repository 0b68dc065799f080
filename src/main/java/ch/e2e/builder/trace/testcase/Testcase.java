package ch.e2e.builder.trace.testcase;

import ch.e2e.builder.trace.testcase.request.Request;
import ch.e2e.builder.trace.testcase.uml.UmlObjectFactory;
import ch.e2e.builder.trace.testcase.uml.UmlTree;
import ch.e2e.io.FileUtilities;
import ch.e2e.io.FilesNotDeletedException;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

/**
 * A test case of a deployed service, kept as files in its home folder, and a node of the test case
 * tree: its parent is a {@link TestcaseContainer}, its one child the trace tree of the last run.
 * <p>
 * The results of a run lie in the trace folder <code>.$&lt;name&gt;.trace</code> of the home: the
 * request log <code>request.doc.encoded</code>, the response file <code>response.doc.encoded</code>
 * and the trace file (see UmlObjectFactory). The graph folder is <code>.$&lt;name&gt;.graph</code>.
 * Status numbers: 7 new or not run, 6 OK, 8 the response has errors, 10 the trace has errors;
 * 42, 44 and 45 are 6, 8 and 10 with mocks used.
 */
public abstract class Testcase implements Logging {

    /** The folder holding the files of this test case. */
    protected File home;

    protected int status;

    /** The time of the last run in milliseconds since 1970, -1 if never run. */
    protected long lastRunDate = -1;

    protected String description;

    protected TraceSettings traceSettings;

    /** The watched expressions of the response, <code>null</code> when there are none. */
    protected List<String> responseWatches = new ArrayList<String>();

    /** The watched expressions. */
    protected List<String> watches = new ArrayList<String>();

    /** The request sent by the last run. */
    protected Log requestLog;

    /** The response received by the last run. */
    protected Log responseLog;

    private String name;

    private TestcaseContainer parent;

    private UmlTree umlTree;

    /** The request timeout in seconds. */
    private int timeout;

    /**
     * A file of the trace folder; it follows the folder when that is renamed or moved.
     */
    protected static class Log {

        private File folder;

        private final String fileName;

        public Log(File folder, String fileName) {
            this.folder = folder;
            this.fileName = fileName;
        }

        public File getFile() {
            return new File(folder, fileName);
        }

        /**
         * Points the log at the same file in the new trace folder (the file itself is not moved).
         */
        public void renameTo(File newTraceFolder) {
            folder = newTraceFolder;
        }
    }

    public Testcase(String name, File home, int status) {
        this.name = name;
        this.home = home;
        this.status = status;
        requestLog = new Log(getTraceFolder(), "request.doc.encoded");
        responseLog = new Log(getTraceFolder(), "response.doc.encoded");
    }

    public File getHome() {
        return home;
    }

    public void setHome(File home) {
        this.home = home;
        requestLog.renameTo(getTraceFolder());
        responseLog.renameTo(getTraceFolder());
    }

    public String getName() {
        return name;
    }

    /**
     * Sets the name only; the files keep theirs.
     */
    public void setName(String name) {
        this.name = name;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getLastRunDate() {
        return lastRunDate;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getTimeout() {
        return timeout;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public TestcaseContainer getParent() {
        return parent;
    }

    public void setParent(TestcaseContainer parent) {
        this.parent = parent;
    }

    /**
     * @return 1 when there is a trace tree, else 0
     */
    public int getChildCount() {
        return umlTree == null ? 0 : 1;
    }

    public abstract boolean isLeaf();

    public UmlTree getUmlTree() {
        return umlTree;
    }

    public void setUmlTree(UmlTree umlTree) {
        this.umlTree = umlTree;
    }

    public File getTraceFolder() {
        return new File(home, ".$" + name + ".trace");
    }

    public File getGraphFolder() {
        return new File(home, ".$" + name + ".graph");
    }

    public File getResponseFile() {
        return responseLog.getFile();
    }

    /**
     * Loads the trace tree from the trace folder.
     * 
     * @return <code>true</code> if there is a tree, <code>false</code> if none or an error was caught
     */
    public boolean loadUmlTreeFromDisk() {
        try {
            setUmlTree(UmlObjectFactory.createUmlTree(getTraceFolder()));
        } catch (Exception e) {
            logger.severe("Caught a " + e.getClass().getName() + ": " + e.getMessage());
            logger.throwing(this.getClass().getName(), "loadUmlTreeFromDisk", e);
            return false;
        }
        return umlTree != null;
    }

    /**
     * Removes the listeners of inspected trace nodes. This form registers none.
     */
    public void removeInspectionListeners() {
    }

    /**
     * Deletes the results of the runs, the trace and graph folders, and drops the trace tree.
     * 
     * @throws FilesNotDeletedException
     *             naming the files not deleted
     */
    public void clearResultObjects() throws FilesNotDeletedException {
        umlTree = null;
        List<File> undeletedFiles = new ArrayList<File>();
        for (File folder : new File[] { getTraceFolder(), getGraphFolder() }) {
            try {
                FileUtilities.deleteDirectory(folder);
            } catch (FilesNotDeletedException e) {
                undeletedFiles.addAll(e.getFiles());
            }
        }
        if (!undeletedFiles.isEmpty()) {
            throw new FilesNotDeletedException(undeletedFiles);
        }
    }

    /**
     * Deletes the request log.
     */
    public void clear() {
        requestLog.getFile().delete();
    }

    /**
     * Deletes the results and the files of the home named <code>&lt;name&gt;.&lt;extension&gt;</code>.
     * 
     * @throws FilesNotDeletedException
     *             naming the files not deleted
     */
    public void delete() throws FilesNotDeletedException {
        List<File> undeletedFiles = new ArrayList<File>();
        try {
            clearResultObjects();
        } catch (FilesNotDeletedException e) {
            undeletedFiles.addAll(e.getFiles());
        }
        clear();
        File[] files = home.listFiles();
        for (File file : (files != null) ? files : new File[0]) {
            int dot = file.getName().lastIndexOf('.');
            if (file.isFile() && dot > 0 && file.getName().substring(0, dot).equals(name) && !file.delete()) {
                undeletedFiles.add(file);
            }
        }
        if (!undeletedFiles.isEmpty()) {
            throw new FilesNotDeletedException(undeletedFiles);
        }
    }

    /**
     * @return a UTF-8 reader of the file
     */
    protected Reader read(File file) throws IOException {
        return Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8);
    }

    /**
     * @return a UTF-8 writer of the file, whose folder is created
     */
    protected Writer write(File file) throws IOException {
        Files.createDirectories(file.getAbsoluteFile().getParentFile().toPath());
        return Files.newBufferedWriter(file.toPath(), StandardCharsets.UTF_8);
    }

    /**
     * @return the service URL the request is sent to, <code>null</code> when there is no single one
     */
    public String getLocation() {
        return null;
    }

    /**
     * @return the name of the WSDL folder above this test case, <code>null</code> if none
     */
    public String getWsdlFolderPath() {
        return null;
    }

    public abstract boolean isRPCEncoding();

    public abstract Request getRequest() throws IOException, SAXException, ParserConfigurationException;

    public abstract void saveRequest();

    public abstract String getRequestData() throws IOException;

    public abstract long requestLastModified();

    public abstract long responseLastModified();

    public abstract String getResponseData();

    /**
     * Creates the test case properties with their defaults.
     */
    protected abstract void createDefaultProperties();
}
