/*
 * Holds one immutable name and value pair that is passed with the deploy upload.
 */
package ch.e2e.builder.compiler.build.types;

/**
 * A named parameter of the deploy upload.
 */
public class Parameter {

    private final String name;
    private final String value;

    /**
     * Neither value is checked, so either may be null.
     */
    public Parameter(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
