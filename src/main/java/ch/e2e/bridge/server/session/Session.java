package ch.e2e.bridge.server.session;

/**
 * A session of the server, the borrower of a pooled transformer.
 */
public class Session {
}
