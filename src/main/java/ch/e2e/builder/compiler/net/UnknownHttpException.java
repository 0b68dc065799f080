package ch.e2e.builder.compiler.net;

import java.io.IOException;

/**
 * The server answered with an HTTP status that the request does not expect.
 */
public class UnknownHttpException extends IOException {

    public UnknownHttpException(String responseMessage, int code) {
        super("Unexpected HTTP status " + code + ": " + responseMessage);
    }
}
