package ch.e2e.builder.trace.testcase;

import ch.e2e.builder.trace.testcase.uml.UmlTree;
import ch.e2e.resource.Properties;

import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The trace settings of a test case, kept in its test case properties: the names of the trace
 * nodes inspected, as the key <code>trace.inspected</code> (names separated by commas, absent when
 * none).
 */
public class TraceSettings {

    private static final String INSPECTED = "trace.inspected";

    private final Properties properties;

    private final Set<String> inspected = new LinkedHashSet<String>();

    /**
     * Reads the settings from the test case properties.
     */
    public TraceSettings(Properties properties) {
        this.properties = properties;
        for (String name : properties.getString(INSPECTED, "").split(",")) {
            if (!name.isBlank()) {
                inspected.add(name.trim());
            }
        }
    }

    /**
     * Writes the settings into the test case properties (the caller writes those to the file).
     */
    public void write() {
        if (inspected.isEmpty()) {
            properties.removeProperty(INSPECTED);
        } else {
            properties.setProperty(INSPECTED, String.join(",", inspected));
        }
    }

    /**
     * Keeps inspected only the nodes that the trace tree still has.
     */
    public void checkInspection(UmlTree umlTree) {
        Set<String> names = new HashSet<String>();
        addNames(umlTree, names);
        inspected.retainAll(names);
    }

    private void addNames(UmlTree node, Set<String> names) {
        names.add(node.getName());
        for (UmlTree child : node.getChildren()) {
            addNames(child, names);
        }
    }
}
