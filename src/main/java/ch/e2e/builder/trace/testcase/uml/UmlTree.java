package ch.e2e.builder.trace.testcase.uml;

import java.util.ArrayList;
import java.util.List;

/**
 * The trace of one test run: the UML elements the service executed, as a tree. Each node is a
 * UmlTree with a name, an error flag and the nodes executed within it.
 */
public class UmlTree {

    private final String name;

    private final boolean error;

    private final List<UmlTree> children = new ArrayList<UmlTree>();

    /**
     * @param name
     *            the name of the traced element
     * @param error
     *            <code>true</code> if the element failed
     */
    public UmlTree(String name, boolean error) {
        this.name = name;
        this.error = error;
    }

    public String getName() {
        return name;
    }

    /**
     * @return the nodes below this one, in trace order (the list itself, so nodes can be added)
     */
    public List<UmlTree> getChildren() {
        return children;
    }

    /**
     * @return <code>true</code> if this node or a node below it failed
     */
    public boolean hasTraceError() {
        if (error) {
            return true;
        }
        for (UmlTree child : children) {
            if (child.hasTraceError()) {
                return true;
            }
        }
        return false;
    }
}
