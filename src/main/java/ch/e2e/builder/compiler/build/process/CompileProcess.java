package ch.e2e.builder.compiler.build.process;

import ch.e2e.builder.base.error.AbstractBuilderError;
import ch.e2e.builder.base.error.AbstractErrorHandler;
import ch.e2e.builder.compiler.build.BuildException;
import ch.e2e.builder.compiler.build.event.BuildProcessStartEvent;
import ch.e2e.builder.compiler.build.tasks.CleanAllTask;
import ch.e2e.builder.compiler.build.tasks.CompilerTask;
import ch.e2e.builder.compiler.build.tasks.DeployRepositoryTask;
import ch.e2e.builder.compiler.build.tasks.ExmiWithImportTask;
import ch.e2e.builder.compiler.build.tasks.IncludedDocumentsTask;
import ch.e2e.builder.compiler.build.tasks.JavaWrapperCompilerTask;
import ch.e2e.builder.compiler.build.tasks.JavaWrapperSourcesTask;
import ch.e2e.builder.compiler.build.tasks.RepositoryTask;
import ch.e2e.builder.compiler.build.tasks.Xmi2TabTask;
import ch.e2e.builder.compiler.document.UmlDocument;
import ch.e2e.builder.compiler.error.DefaultCompilerError;
import ch.e2e.builder.compiler.event.SendErrorEvent;
import ch.e2e.builder.compiler.event.SendFatalErrorEvent;
import ch.e2e.builder.compiler.event.SendWarningEvent;
import ch.e2e.event.EventController;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds and runs the task graph of one name for a UML document, and reports what it recorded as
 * compiler message events.
 */
public class CompileProcess {

    private final UmlDocument umlDocument;
    private final boolean reportErrors;
    private int status = 0;

    public CompileProcess(UmlDocument umlDocument) {
        this.umlDocument = umlDocument;
        this.reportErrors = true;
    }

    /**
     * Registers this process in the shared map under the document's unique id. Such a process
     * runs for a task of a model project, which reports the errors itself.
     */
    public CompileProcess(UmlDocument umlDocument, Map<String, CompileProcess> processes) {
        this.umlDocument = umlDocument;
        this.reportErrors = false;
        processes.put(umlDocument.getUniqueId(), this);
    }

    /**
     * Runs the named task graph and returns everything it recorded. The status is 0 when no error
     * or fatal error was recorded, else 1.
     */
    public AbstractErrorHandler run(String taskName) {
        EventController.fire(new BuildProcessStartEvent(this));
        AbstractErrorHandler result = new AbstractErrorHandler() {
        };
        CompilerTask task = createTask(taskName);
        if (task == null) {
            HashMap<String, String> parameter = new HashMap<>();
            parameter.put("name", taskName);
            result.error(new DefaultCompilerError("error.unknown.task", parameter));
        } else {
            try {
                task.execute();
            } catch (BuildException e) {
                result.error(e);
            }
            task.getErrorHandler().addTo(result);
        }
        if (reportErrors) {
            fireMessages(this, result);
        }
        status = result.hasErrors() ? 1 : 0;
        return result;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Shows the fatal errors, errors and warnings of a handler on the message events.
     */
    public static void fireMessages(Object source, AbstractErrorHandler errorHandler) {
        for (AbstractBuilderError error : errorHandler.getFatalErrors()) {
            EventController.fire(new SendFatalErrorEvent(source, error.getTypeCode(), error.getTypeParameter()));
        }
        for (AbstractBuilderError error : errorHandler.getErrors()) {
            EventController.fire(new SendErrorEvent(source, error.getTypeCode(), error.getTypeParameter()));
        }
        for (AbstractBuilderError error : errorHandler.getWarnings()) {
            EventController.fire(new SendWarningEvent(source, error.getTypeCode(), error.getTypeParameter()));
        }
    }

    private CompilerTask createTask(String taskName) {
        switch (taskName) {
            case "Clean_All_Task":
                return chain(new CleanAllTask());
            case "Repository_Task":
                CompilerTask repository = chain(IncludedDocumentsTask.createBridgeXmiTask(umlDocument), new IncludedDocumentsTask(),
                    new ExmiWithImportTask(), new JavaWrapperSourcesTask(), new JavaWrapperCompilerTask(), new RepositoryTask());
                if (umlDocument.getSettings().getDeploy() == null) {
                    return repository;
                }
                DeployRepositoryTask deploy = new DeployRepositoryTask();
                deploy.setDeploy(umlDocument.getSettings().getDeploy());
                return chain(repository, deploy);
            case "All_Xmi2Tab_Task":
                return chain(IncludedDocumentsTask.createBridgeXmiTask(umlDocument), new IncludedDocumentsTask(), new Xmi2TabTask());
            default:
                return null;
        }
    }

    /**
     * Makes each task work on the document and depend on the one before it; gives the last.
     */
    private CompilerTask chain(CompilerTask... tasks) {
        for (int i = 0; i < tasks.length; i++) {
            tasks[i].setUmlDocument(umlDocument);
            if (i > 0) {
                tasks[i].addDependsOnTask(tasks[i - 1]);
            }
        }
        return tasks[tasks.length - 1];
    }
}
