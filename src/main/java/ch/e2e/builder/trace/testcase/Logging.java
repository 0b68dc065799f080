package ch.e2e.builder.trace.testcase;

import ch.e2e.logging.LogManager;

import java.util.logging.Logger;

/**
 * The logger of the test cases.
 */
public interface Logging {
    Logger logger = LogManager.getLogger("ch.e2e.builder.trace.testcase");
}
