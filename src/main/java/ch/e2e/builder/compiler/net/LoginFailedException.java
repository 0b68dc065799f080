package ch.e2e.builder.compiler.net;

/**
 * The server refused the user and password (or bearer token).
 */
public class LoginFailedException extends Exception {

    public LoginFailedException() {
        super("Login failed");
    }
}
