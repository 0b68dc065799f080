/*
 * Maps selectors to values and answers an id with the value of the first selector, in insertion
 * order, that accepts it.
 */
package ch.e2e.builder.compiler.build.tasks.handler;

import java.util.LinkedHashMap;
import java.util.Map;

public class IdHandler<T> {

    private final LinkedHashMap<Selector, T> entries;

    public IdHandler() {
        entries = new LinkedHashMap<>();
    }

    /**
     * Adding a selector equal to one already present replaces its value but keeps its original
     * position.
     */
    public void add(final Selector selector, final T creator) {
        entries.put(selector, creator);
    }

    public T get(final String id) {
        for (Map.Entry<Selector, T> entry : entries.entrySet()) {
            if (entry.getKey().select(id)) {
                return entry.getValue();
            }
        }
        // No accepting selector gives null.
        return null;
    }
}
