package ch.e2e.builder.compiler.build.tasks;

import ch.e2e.builder.base.error.AbstractErrorHandler;
import ch.e2e.builder.compiler.build.tasks.control.CompileControl;
import ch.e2e.builder.compiler.document.UmlDocument;
import ch.e2e.builder.compiler.document.UmlDocumentFactory;
import ch.e2e.dom.DomUtilities;

import java.io.File;

import org.w3c.dom.Document;

/**
 * A step of the compile process of one UML document.
 */
public abstract class CompilerTask extends Task {

    private UmlDocument umlDocument;
    private final AbstractErrorHandler errorHandler = new AbstractErrorHandler() {
    };

    protected CompilerTask(CompileControl... controls) {
        super(controls);
    }

    public UmlDocument getUmlDocument() {
        return umlDocument;
    }

    public void setUmlDocument(UmlDocument umlDocument) {
        this.umlDocument = umlDocument;
    }

    public UmlDocumentFactory getUmlDocumentFactory() {
        return umlDocument.getUmlDocumentFactory();
    }

    /**
     * The id under which this step's work is timed and dumped.
     */
    protected String getCompilerId() {
        return getClass().getSimpleName();
    }

    /**
     * Logs an error message. It reaches the user through the error that the step records with it.
     */
    protected void showError(String message) {
        Logging.logger.severe(getCompilerId() + ": " + message);
    }

    /**
     * Logs a fatal error message. It reaches the user through the error that the step records
     * with it.
     */
    protected void showFatalError(String message) {
        Logging.logger.severe(getCompilerId() + " (fatal): " + message);
    }

    /**
     * In debug mode, dumps a result document into the working folder.
     */
    protected void printResult(Document result) {
        if (isDebug()) {
            DomUtilities.serialize(new File(umlDocument.getDocumentWorkingFolder(), getCompilerId() + ".result.xml"), result, true);
        }
    }

    @Override
    public AbstractErrorHandler getErrorHandler() {
        return errorHandler;
    }

    @Override
    public String getTaskSourceName() {
        return umlDocument.getName();
    }

    @Override
    protected void propagateErrors() {
        getErrorHandler().serialize(false);
    }
}
