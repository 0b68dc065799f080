/*
 * Base class for tasks that copy one source into the destination file. The subclass names the
 * source id, which is also the task's only dependency. executeTask then streams that source into
 * place, creating parent folders and overwriting any earlier copy. Errors go to the error handler
 * instead of being thrown.
 */
package ch.e2e.builder.compiler.build.tasks.model;

import ch.e2e.builder.compiler.build.BuildException;
import ch.e2e.builder.compiler.build.tasks.CacheAbleTask;
import ch.e2e.builder.compiler.build.tasks.source.InputStreamSource;
import ch.e2e.builder.compiler.build.tasks.source.Source;
import ch.e2e.builder.compiler.build.tasks.source.SourceFactory;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.HashSet;
import java.util.Set;

public abstract class CopyTask extends CacheAbleTask {

    public CopyTask(final SourceFactory sourceFactory, final String id) {
        super(sourceFactory, id);
    }

    /**
     * Used both for the dependency set and for fetching the stream, so the two always agree.
     */
    protected abstract String getSourceId();

    @Override
    protected Set<String> getSourceSet() {
        final Set<String> result = new HashSet<>();
        result.add(getSourceId());
        return result;
    }

    /**
     * Null when the source for the id is not an input stream source. Files.copy then throws
     * NullPointerException, which the catch below reports.
     */
    protected InputStream getResourceInputStream() throws IOException {
        final Source inputStreamSource = getSource(getSourceId());
        if (inputStreamSource instanceof InputStreamSource) {
            return ((InputStreamSource) inputStreamSource).getInputStream();
        }
        return null;
    }

    @Override
    protected void executeTask(final int dependencyLevel) throws BuildException {
        try {
            final Path destinationFile = getDestinationFile().toPath();
            // Creates the missing parent folders; REPLACE_EXISTING below lets repeated builds
            // overwrite the previous copy.
            Files.createDirectories(destinationFile.getParent());
            // The try-with-resources closes the source stream after the copy, even when the copy
            // fails.
            try (InputStream inputStream = getResourceInputStream()) {
                Files.copy(
                        inputStream,
                        destinationFile,
                        StandardCopyOption.REPLACE_EXISTING);
            }
        } catch (final Exception exception) {
            getErrorHandler().error(exception);
        }
    }
}
