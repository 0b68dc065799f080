package ch.e2e.builder.compiler.build.tasks;

import ch.e2e.logging.LogManager;

import java.util.logging.Logger;

/**
 * The logger of the build tasks.
 */
public interface Logging {
    Logger logger = LogManager.getLogger("ch.e2e.builder.compiler.build.tasks");
}
