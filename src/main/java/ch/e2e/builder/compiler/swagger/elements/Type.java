/*
 * Holds one or more type names read from YAML, where "type" may be a single string or a list, and
 * TypeConstruct builds it from the parsed node. A scalar becomes a one-name list and a sequence
 * keeps only its scalar items.
 */
package ch.e2e.builder.compiler.swagger.elements;

import java.util.ArrayList;
import java.util.Collection;

import org.yaml.snakeyaml.constructor.Construct;
import org.yaml.snakeyaml.nodes.Node;
import org.yaml.snakeyaml.nodes.ScalarNode;
import org.yaml.snakeyaml.nodes.SequenceNode;

public class Type {

    private ArrayList<String> types = new ArrayList<>();

    public Type(String type) {
        types.add(type);
    }

    public Type(Collection<String> types) {
        this.types.addAll(types);
    }

    /**
     * True only for two or more names, e.g. [string, null].
     */
    public boolean isMulti() {
        return types.size() > 1;
    }

    public String getType() {
        // Null when the node gave no scalar names, such as a mapping or an empty sequence.
        return types.size() > 0 ? types.get(0) : null;
    }

    /**
     * Helper class for YAML Parser construction.
     */
    public static class TypeConstruct implements Construct {

        @Override
        public Object construct(Node node) {
            ArrayList<String> types = new ArrayList<>();

            if (node instanceof SequenceNode) {
                for (Node aNode : ((SequenceNode) node).getValue()) {
                    if (aNode instanceof ScalarNode) {
                        types.add(((ScalarNode) aNode).getValue());
                    }
                }
            } else if (node instanceof ScalarNode) {
                // Mappings add nothing, leaving the list empty.
                types.add(((ScalarNode) node).getValue());
            }

            return new Type(types);
        }

        @Override
        public void construct2ndStep(Node node, Object o) {
        }
    }

}
