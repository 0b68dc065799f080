package ch.e2e.builder.compiler.build.tasks;

import ch.e2e.builder.base.error.AbstractErrorHandler;
import ch.e2e.builder.compiler.build.tasks.control.CompileControl;
import ch.e2e.builder.compiler.document.UmlDocument;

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
