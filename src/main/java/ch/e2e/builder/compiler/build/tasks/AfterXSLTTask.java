package ch.e2e.builder.compiler.build.tasks;

import org.w3c.dom.Document;

/**
 * A step that works on the result of a stylesheet, which the stylesheet step hands over.
 */
public abstract class AfterXSLTTask extends CompilerTask {

    abstract void setSource(Document source);
}
