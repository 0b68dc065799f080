package ch.e2e.builder.compiler.uml;

/**
 * Thrown when the element type of a typed element is asked for that is not an array.
 */
public class ArrayAccessException extends Exception {

    private static final long serialVersionUID = 1L;

    public ArrayAccessException(String message) {
        super(message);
    }
}
