package ch.e2e.builder.compiler.xsltinterface;

/**
 * Per-transform caches of the stylesheets, keyed by their taskId.
 */
public class Cache {

    /**
     * The shipped stylesheets keep no per-transform caches, so there is nothing to free.
     */
    public static void deleteTaskCaches(String taskId) {
    }
}
