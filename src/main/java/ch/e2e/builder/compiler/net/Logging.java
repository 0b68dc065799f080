package ch.e2e.builder.compiler.net;

import ch.e2e.logging.LogManager;

import java.util.logging.Logger;

/**
 * The logger of the server calls.
 */
public interface Logging {
    Logger logger = LogManager.getLogger("ch.e2e.builder.compiler.net");
}
