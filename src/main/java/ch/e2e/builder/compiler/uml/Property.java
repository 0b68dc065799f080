package ch.e2e.builder.compiler.uml;

/**
 * A named property (tagged value) of a model element.
 */
public class Property {

    private final String name;
    private final Object value;

    Property(String name, Object value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public Object getValue() {
        return value;
    }
}
