package ch.e2e.builder.compiler.net;

/**
 * An error that the server reported in its answer. Its message is used as the message code of the
 * deploy error.
 */
public class BridgeResultError {

    private final String code;
    private final String message;

    /**
     * @param code the server's error code, or null when the answer has none
     */
    public BridgeResultError(String code, String message) {
        this.code = code;
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
