/*
 * Holds a schema "required" entry, which YAML may give either as a boolean flag or as a list of
 * property names, and RequiredConstruct builds it from the parsed node. A Required built from a
 * list keeps the flag false, and one built from a boolean keeps an empty list.
 */
package ch.e2e.builder.compiler.swagger.elements;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.yaml.snakeyaml.constructor.Construct;
import org.yaml.snakeyaml.nodes.Node;
import org.yaml.snakeyaml.nodes.ScalarNode;
import org.yaml.snakeyaml.nodes.SequenceNode;

public class Required {

    private Boolean isRequired = false;
    private ArrayList<String> required = new ArrayList<>();

    public Required(Boolean required) {
        isRequired = required;
    }

    public Required(Collection<String> required) {
        this.required.addAll(required);
    }

    public List<String> getRequired() {
        return required;
    }

    public Boolean isRequired() {
        return isRequired;
    }

    /**
     * Helper class for YAML Parser construction. 
     */
    public static class RequiredConstruct implements Construct {

        @Override
        public Object construct(Node node) {

            if (node instanceof SequenceNode) {
                ArrayList<String> required = new ArrayList<>();
                // Non-scalar items, such as nested maps, are skipped, so ["a", {x: 1}] gives
                // ["a"].
                for (Node aNode : ((SequenceNode) node).getValue()) {
                    if (aNode instanceof ScalarNode) {
                        required.add(((ScalarNode) aNode).getValue());
                    }
                }
                return new Required(required);
            } else if (node instanceof ScalarNode) {
                // parseBoolean is true only for "true" in any case, so "yes" gives false.
                return new Required(Boolean.parseBoolean(((ScalarNode) node).getValue()));
            }

            // Mapping nodes fall through to here and count as not required.
            return new Required(false);
        }

        @Override
        public void construct2ndStep(Node node, Object o) {
        }
    }
}
