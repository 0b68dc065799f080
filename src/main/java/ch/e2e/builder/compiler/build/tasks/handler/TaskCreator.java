/*
 * Functional interface building a cacheable task from a source factory and an id, with no checked
 * exceptions.
 */
package ch.e2e.builder.compiler.build.tasks.handler;

import ch.e2e.builder.compiler.build.tasks.CacheAbleTask;
import ch.e2e.builder.compiler.build.tasks.source.SourceFactory;

@FunctionalInterface
public interface TaskCreator {

    CacheAbleTask create(SourceFactory sourceFactory, String id);
}
