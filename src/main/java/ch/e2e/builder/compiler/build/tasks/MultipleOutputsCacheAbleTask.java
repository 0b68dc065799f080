/*
 * Tracks a task that produces several output files by storing, as its own destination file, a
 * JAXB-marshalled XML list of those files with their hashes and the compiler version. After each
 * run the list is rewritten. On the next up-to-date check it is read once and cached. The task
 * then counts as current only if the compiler version matches, or the list is empty, and every
 * listed file still exists under the base directory.
 */
package ch.e2e.builder.compiler.build.tasks;

import ch.e2e.builder.compiler.build.tasks.cache.FileList;
import ch.e2e.builder.compiler.build.tasks.source.SourceFactory;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.xml.bind.JAXBContext;

public abstract class MultipleOutputsCacheAbleTask extends CacheAbleTask {
    /**
     * Lazily loaded copy of the saved list; once set it is not reloaded for this instance.
     */
    private FileList resultFileList;

    public MultipleOutputsCacheAbleTask(SourceFactory sourceFactory, String id) {
        super(sourceFactory, id);
    }

    @Override
    protected String getDestinationFileExtension() {
        return ".file.list";
    }

    protected Path getBaseDirectory() {
        return getSourceFactory().getWorkFolder().toPath();
    }

    protected abstract Set<String> getDestinationFiles();

    @Override
    public boolean isUpToDate() {
        if (!super.isUpToDate()) {
            return false;
        }
        FileList resultFileList = getFileList();
        // A version mismatch makes the task stale only when the list names at least one file; an
        // empty map goes on to the existence check, where allMatch over no files yields true.
        if (!resultFileList.compilerVersion.equals(getCompilerVersion()) && !resultFileList.files.isEmpty()) {
            return false;
        }
        return resultFileList.files.keySet().stream().allMatch(destinationFile -> Files.exists(getBaseDirectory().resolve(destinationFile)));
    }

    private FileList getFileList() {
        if (resultFileList == null) {
            try {
                resultFileList = (FileList)JAXBContext.newInstance(FileList.class).createUnmarshaller().unmarshal(getDestinationFile());
            } catch (Exception exception) {
                // Any read or parse failure, including a missing list file, gives an empty list
                // instead of an error.
                resultFileList = new FileList();
            }
        }
        return resultFileList;
    }

    private void saveFileList() {
        FileList fileList = new FileList();
        fileList.compilerVersion = getCompilerVersion();
        fileList.files.putAll(getDestinationFilesHashes());
        marshalXmlToFile(fileList, getDestinationFile());
    }

    private Map<String, String> getDestinationFilesHashes() {
        // Keys are paths relative to the work folder, the same form isUpToDate resolves against
        // the base directory.
        return getDestinationFiles().stream().collect(Collectors.toMap(Function.identity(), this::getDestinationHash));
    }

    private String getDestinationHash(String id) {
        // A null hash is stored as the text "null" because Collectors.toMap rejects null values.
        return Optional.ofNullable(getHash(getSourceFactory().getWorkFolder().toPath().resolve(id))).orElse("null");
    }

    @Override
    protected void afterExecute() {
        // The list is saved before the superclass's afterExecute runs.
        saveFileList();
        super.afterExecute();
    }
}
