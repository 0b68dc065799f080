/*
 * Functional interface turning a source file into a Source; creation may throw any exception.
 */
package ch.e2e.builder.compiler.build.tasks.handler;

import ch.e2e.builder.compiler.build.tasks.source.Source;

import java.io.File;

@FunctionalInterface
public interface SourceCreator {

    Source create(File sourceFile) throws Exception;
}
