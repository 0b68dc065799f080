package ch.e2e.builder.compiler.build.types;

import ch.e2e.builder.compiler.descriptor.CompilableObject;
import ch.e2e.builder.compiler.descriptor.Deployment;

import java.io.File;

/**
 * The repository files of one composite: one per deployment, named
 * <code>&lt;composite&gt;.&lt;deployment&gt;.rep</code> in the document's working folder.
 */
public class Repository {

    private final File folder;
    private final CompilableObject compilableObject;

    public Repository(File folder, CompilableObject compilableObject) {
        this.folder = folder;
        this.compilableObject = compilableObject;
    }

    public File getTargetFile(Deployment deployment) {
        return new File(folder, compilableObject.getName() + "." + deployment.getName() + ".rep");
    }
}
