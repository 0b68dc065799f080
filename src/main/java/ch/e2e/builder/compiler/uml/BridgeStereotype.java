package ch.e2e.builder.compiler.uml;

import java.util.Map;

/**
 * A stereotype of the bridge profile (e.g. "Repository"), with the customization that rules the
 * elements carrying it. Its applications are written as &lt;ebp:&lt;name&gt; base_Element="id"/&gt;
 * (see {@link DataModel}).
 */
public class BridgeStereotype {

    private final String name;
    private final Object customization;
    private final Map<String, Object> customizationProperties;

    BridgeStereotype(String name, Object customization, Map<String, Object> customizationProperties) {
        this.name = name;
        this.customization = customization;
        this.customizationProperties = customizationProperties;
    }

    public String getName() {
        return name;
    }

    /**
     * The customization of the stereotype (e.g. a {@link DependencyCustomization}); null when it
     * has none.
     */
    public Object getCustomization() {
        return customization;
    }

    /**
     * A customization setting by name; null when not set.
     */
    public Object getCustomizationProperty(String name) {
        return customizationProperties.get(name);
    }

    @Override
    public String toString() {
        return name;
    }
}
