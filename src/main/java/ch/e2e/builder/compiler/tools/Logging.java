package ch.e2e.builder.compiler.tools;

import ch.e2e.logging.LogManager;

import java.util.logging.Logger;

/**
 * The logger of the compiler tools.
 */
public interface Logging {
    Logger logger = LogManager.getLogger("ch.e2e.builder.compiler.tools");
}
