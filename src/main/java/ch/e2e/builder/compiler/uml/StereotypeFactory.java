package ch.e2e.builder.compiler.uml;

import java.util.HashMap;
import java.util.Map;

/**
 * Gives the stereotypes by name; the same name gives the same stereotype object.
 */
public class StereotypeFactory {

    private final Map<String, BridgeStereotype> stereotypes = new HashMap<>();

    /**
     * The stereotype of that name, without customization.
     */
    public BridgeStereotype getStereotype(String name) {
        return stereotypes.computeIfAbsent(name, key -> new BridgeStereotype(key, null, new HashMap<>()));
    }
}
