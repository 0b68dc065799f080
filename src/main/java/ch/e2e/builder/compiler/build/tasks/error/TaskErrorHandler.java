package ch.e2e.builder.compiler.build.tasks.error;

import ch.e2e.builder.base.error.AbstractBuilderError;
import ch.e2e.builder.base.error.AbstractErrorHandler;
import ch.e2e.builder.compiler.build.tasks.Logging;
import ch.e2e.builder.compiler.error.ConfigurationError;
import ch.e2e.builder.compiler.error.DefaultCompilerError;
import ch.e2e.builder.compiler.error.DefaultCompilerWarning;
import ch.e2e.builder.compiler.error.DeployError;
import ch.e2e.builder.compiler.error.EALError;
import ch.e2e.builder.compiler.error.ModelError;
import ch.e2e.builder.compiler.error.ModelFatalError;
import ch.e2e.builder.compiler.error.ModelWarning;
import ch.e2e.builder.compiler.error.RepositoryError;

import java.io.File;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The error handler of a cacheable task, logged in the task's log file. An existing log is read
 * back when the handler is created, so a task that is up to date still passes on the errors of
 * its last run.
 */
public class TaskErrorHandler extends AbstractErrorHandler {

    private final String taskId;
    private final File logfile;

    public TaskErrorHandler(final String taskId, final File logfile) {
        this.taskId = taskId;
        this.logfile = logfile;
        if (logfile.isFile()) {
            load();
        }
    }

    @Override
    public File getLogfile() {
        return logfile;
    }

    /**
     * Adds each error element of the log file, rebuilt as the error class of its type.
     */
    private void load() {
        try {
            Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(logfile).getDocumentElement();
            NodeList children = root.getChildNodes();
            for (int i = 0; i < children.getLength(); i++) {
                Node child = children.item(i);
                if (child instanceof Element && "error".equals(child.getNodeName())) {
                    Element errorElement = (Element) child;
                    AbstractBuilderError error = createError(errorElement);
                    if (error == null) {
                        // An exception error, or a type not known here: kept as an error with its
                        // code and parameters.
                        exceptionError(errorElement);
                    } else {
                        error(error);
                    }
                }
            }
        } catch (Exception e) {
            Logging.logger.warning("Cannot read the error log of task " + taskId + ": " + logfile + ": " + e);
        }
    }

    private static AbstractBuilderError createError(final Element errorElement) {
        switch (Integer.parseInt(errorElement.getAttribute("type"))) {
        case 1001:
            return new ConfigurationError(errorElement);
        case 1004:
            return new DefaultCompilerError(errorElement);
        case 1005:
            return new DefaultCompilerWarning(errorElement);
        case 1006:
            return new DeployError(errorElement);
        case 1012:
            return new RepositoryError(errorElement);
        case 1014:
            return new EALError(errorElement);
        case 1020:
            return new TaskError(errorElement);
        case 1021:
            return new TaskFatalError(errorElement);
        case 1022:
            return new TaskWarning(errorElement);
        case 1023:
            return new ModelError(errorElement);
        case 1024:
            return new ModelFatalError(errorElement);
        case 1025:
            return new ModelWarning(errorElement);
        default:
            return null;
        }
    }
}
