package ch.e2e.builder.compiler.descriptor;

import ch.e2e.builder.base.error.AbstractErrorHandler;

import java.io.File;
import java.util.List;

/**
 * A composite of the model, with its deployments, the jar files it names and its own error log.
 */
public class CompilableObject {

    private final String name;
    private final List<Deployment> deployments;
    private final String[] jarfiles;
    private final AbstractErrorHandler errorHandler;

    public CompilableObject(String name, List<Deployment> deployments, String[] jarfiles, File logfile) {
        this.name = name;
        this.deployments = deployments;
        this.jarfiles = jarfiles;
        this.errorHandler = new AbstractErrorHandler() {
            @Override
            public File getLogfile() {
                return logfile;
            }
        };
    }

    public String getName() {
        return name;
    }

    public List<Deployment> getDeployments() {
        return deployments;
    }

    /**
     * The names of the jar files, looked up in the jar folder of the settings.
     */
    public String[] getJarfiles() {
        return jarfiles;
    }

    public AbstractErrorHandler getErrorHandler() {
        return errorHandler;
    }
}
