package ch.e2e.builder.compiler.models;

import ch.e2e.io.FileUtilities;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The base model libraries bundled beside this class.
 */
public class Models {

    /**
     * The file names of the bundled models.
     */
    public static final String[] MODEL_FILES = {"E2E Bridge Base.xml", "E2E Bridge Profile.xml", "E2E Process Tracing.xml"};

    /**
     * Copies the bundled models into &lt;tmpDir&gt;/modelLibraries. The folder is removed when the
     * JVM exits, with the files that compiling the models derived in it.
     */
    public static void extractTmpModels(File tmpDir) throws IOException {
        File folder = new File(tmpDir, "modelLibraries");
        folder.mkdirs();
        Runtime.getRuntime().addShutdownHook(new Thread(() -> {
            try {
                FileUtilities.deleteDirectory(folder);
            } catch (IOException e) {
                // What could not be deleted stays in the temp folder.
            }
        }));
        for (String name : MODEL_FILES) {
            FileUtilities.copy(Models.class.getResourceAsStream(name), new FileOutputStream(new File(folder, name)));
        }
    }
}
