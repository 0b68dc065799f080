/*
 * Merges several JSON object sources into one pretty-printed JSON file as a cacheable build step.
 * The subclass names the sources, and the same names also form the task's source set. Each source
 * is read as a JSON object and its top-level members are added in turn to one shared builder. A
 * failure on one source is reported to the error handler, and the remaining sources are still
 * merged and written.
 */
package ch.e2e.builder.compiler.build.tasks;

import ch.e2e.builder.compiler.build.BuildException;
import ch.e2e.builder.compiler.build.tasks.source.InputStreamSource;
import ch.e2e.builder.compiler.build.tasks.source.Source;
import ch.e2e.builder.compiler.build.tasks.source.SourceFactory;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import javax.json.Json;
import javax.json.JsonObjectBuilder;
import javax.json.JsonWriter;
import javax.json.JsonWriterFactory;
import javax.json.stream.JsonGenerator;

public abstract class MergeJsonTask extends CacheAbleTask {
    public MergeJsonTask(SourceFactory sourceFactory, String id) {
        super(sourceFactory, id);
    }

    @Override
    protected Set<String> getSourceSet() {
        // Returns a new HashSet built from the names, so callers do not hold the set the subclass
        // returned.
        return new HashSet<>(getSourcesToMerge());
    }

    @Override
    protected String getDestinationFileExtension() {
        return ".json";
    }

    protected abstract Set<String> getSourcesToMerge();

    @Override
    protected void executeTask(int dependencyLevel) throws BuildException {
        JsonWriterFactory jsonWriterFactory = Json.createWriterFactory(Collections.singletonMap(JsonGenerator.PRETTY_PRINTING, true));
        try {
            // The parent folder must exist before FileOutputStream opens the destination; a
            // failure here is ignored, and any real problem surfaces when the stream is opened.
            Files.createDirectories(getDestinationFile().toPath().getParent());
        } catch (Exception exception) {
            // ignored
        }
        try (JsonWriter jsonWriter = jsonWriterFactory.createWriter(new FileOutputStream(getDestinationFile()))) {
            JsonObjectBuilder mergedJson = Json.createObjectBuilder();
            // addAll overwrites existing names, so when two sources share a top-level key, the
            // value from the source visited later is kept.
            getSourcesToMerge().forEach(sourceId -> {
                try (InputStream sourceToMerge = getInputStream(sourceId)) {
                    mergedJson.addAll(Json.createObjectBuilder(Json.createReader(sourceToMerge).readObject()));
                } catch (Exception exception) {
                    getErrorHandler().error(exception);
                }
            });
            // Written once after all sources are visited; a source that failed adds nothing, but
            // the file is still written.
            jsonWriter.writeObject(mergedJson.build());
        } catch (Exception exception) {
            getErrorHandler().error(exception);
        }
    }

    /**
     * Only InputStreamSource sources can supply bytes; any other kind of source yields null.
     */
    private InputStream getInputStream(String sourceId) throws IOException {
        Source inputStreamSource = getSource(sourceId);
        if (inputStreamSource instanceof InputStreamSource) {
            return ((InputStreamSource) inputStreamSource).getInputStream();
        } else {
            return null;
        }
    }
}
