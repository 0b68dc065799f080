package ch.e2e.builder.compiler.descriptor;

import ch.e2e.builder.base.error.AbstractErrorHandler;

import java.io.File;
import java.util.List;

/**
 * A composite of the model, with its deployments and its own error log.
 */
public class CompilableObject {

    private final String name;
    private final List<Deployment> deployments;
    private final AbstractErrorHandler errorHandler;

    public CompilableObject(String name, List<Deployment> deployments, File logfile) {
        this.name = name;
        this.deployments = deployments;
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

    public AbstractErrorHandler getErrorHandler() {
        return errorHandler;
    }
}
