package ch.e2e.builder.compiler.build.tasks.handler;

/**
 * Decides whether an id belongs to a creator, for example whether a task class builds that id.
 */
@FunctionalInterface
public interface Selector {

    boolean select(String id);
}
