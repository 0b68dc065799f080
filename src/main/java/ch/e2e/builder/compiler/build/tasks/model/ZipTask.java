/*
 * Packs a folder of the work area into the destination .zip file. The input folder is the work
 * folder resolved with the destination path without its extension. Each path under that folder
 * that doFilter keeps becomes an entry named by its path relative to the folder. By default only
 * non-directory paths are kept, so empty folders leave no entry.
 */
package ch.e2e.builder.compiler.build.tasks.model;

import ch.e2e.builder.compiler.build.BuildException;
import ch.e2e.builder.compiler.build.tasks.CacheAbleTask;
import ch.e2e.builder.compiler.build.tasks.source.SourceFactory;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public abstract class ZipTask extends CacheAbleTask {

    public ZipTask(final SourceFactory sourceFactory, final String id) {
        super(sourceFactory, id);
    }

    @Override
    protected String getDestinationFileExtension() { return ".zip"; }

    protected Path getInputFolderPath() {
        return getSourceFactory().getWorkFolder().toPath().resolve(getDestinationFilePathWithoutExtension());
    }

    @Override
    protected void executeTask(int dependencyLevel) throws BuildException {
        try {
            // Files.createFile fails if the file exists, so the old archive must be deleted first;
            // this also ensures no stale entries survive.
            Files.deleteIfExists(getDestinationFile().toPath());
            Files.createDirectories(getDestinationFile().getParentFile().toPath());
            Path destinationPath = Files.createFile(getDestinationFile().toPath());
            Path inputPath = getInputFolderPath();
            try (ZipOutputStream zs = new ZipOutputStream(Files.newOutputStream(destinationPath));
                    Stream<Path> paths = Files.walk(inputPath)) {
                paths
                    .filter(this::doFilter)
                    .forEach(entryPath -> {
                        // Zip entry names use forward slashes, so Windows separators are
                        // converted; sub\a.txt becomes sub/a.txt.
                        String relativePath = inputPath.relativize(entryPath).toString().replaceAll("\\\\", "/");
                        ZipEntry zipEntry = new ZipEntry(relativePath);
                        try {
                            zs.putNextEntry(zipEntry);
                            Files.copy(entryPath, zs);
                            zs.closeEntry();
                        } catch (IOException exception) {
                            // The lambda cannot throw IOException, so a failing entry is reported
                            // and the walk continues with the next path.
                            getErrorHandler().error(exception);
                        }
                });
            }
        } catch (final Exception exception) {
            getErrorHandler().error(exception);
        }
    }

    /**
     * Subclasses can narrow what is packed; the default keeps every path that is not a directory.
     */
    protected boolean doFilter(Path path) {
        return !Files.isDirectory(path);
    }

}
