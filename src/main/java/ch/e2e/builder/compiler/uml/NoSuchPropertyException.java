package ch.e2e.builder.compiler.uml;

/**
 * Thrown when an element has no property (tagged value) of the asked name.
 */
public class NoSuchPropertyException extends Exception {

    private static final long serialVersionUID = 1L;

    public NoSuchPropertyException(String name) {
        super("No such property: " + name);
    }
}
