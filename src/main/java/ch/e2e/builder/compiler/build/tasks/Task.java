/*
 * Base of the build's task graph: each task holds the tasks it depends on, runs them first, depth
 * first, and then decides whether to run itself. It runs when a dependency reported errors or
 * warnings, when it is not up to date, or when a clean system property is set; otherwise it is
 * reported as up to date. Each stage is announced to an aggregate compile control, which may also
 * abort the task. isExecuted marks a task as done, so a task shared by several parents runs only
 * once.
 */
package ch.e2e.builder.compiler.build.tasks;

import ch.e2e.builder.base.error.AbstractErrorHandler;
import ch.e2e.builder.compiler.build.BuildErrorException;
import ch.e2e.builder.compiler.build.BuildException;
import ch.e2e.builder.compiler.build.BuildProperties;
import ch.e2e.builder.compiler.build.CompilationProperties;
import ch.e2e.builder.compiler.build.tasks.control.AggregateCompileControl;
import ch.e2e.builder.compiler.build.tasks.control.CompileControl;
import ch.e2e.builder.compiler.build.tasks.control.TaskInfo;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.logging.Level;

public abstract class Task {

    /**
     * A HashSet, so adding the same task twice has no effect and the run order of dependencies is
     * not fixed.
     */
    private Set<Task> dependsOnTasks = new HashSet<>();
    private boolean isExecuted = false;
    private final TaskInfo taskInfo;
    private final AggregateCompileControl compileControl;

    protected Task(CompileControl... controls) {
        taskInfo = new TaskInfo(getName());
        // With no arguments, the varargs array is empty rather than null, so the single default
        // control is used only when null is passed explicitly; an empty array gives an aggregate
        // over no controls.
        List<CompileControl> compileControls = Optional.ofNullable(controls).map(Arrays::asList).orElse(Collections.singletonList(new CompileControl()));
        compileControl = new AggregateCompileControl(compileControls);
    }

    public void addDependsOnTask(Task task) {
        dependsOnTasks.add(task);
    }

    public abstract AbstractErrorHandler getErrorHandler();

    private Boolean debug = false;

    public void setDebug(Boolean debug) {
        this.debug = debug;
    }

    protected Boolean isDebug() {
        return debug;
    }

    public final void execute() throws BuildException {

        logDependencies();
        // Starts at level 0, and each dependency runs one level deeper.
        execute(0);
    }

    protected void afterExecute() {

    }

    protected void execute(int dependencyLevel) throws BuildException {
        try {
            compileControl.onTaskRequested(taskInfo, dependencyLevel);
            AbstractErrorHandler dependsTasksErrors = executeDependsOnTasks(dependencyLevel);
            // Abort is checked after the dependencies, so they may run even though this task is
            // then aborted.
            if (compileControl.shouldAbortTask(taskInfo, dependencyLevel)) {
                compileControl.onTaskAbort(taskInfo, dependencyLevel);
                return;
            }

            // Warnings from dependencies also force a run. For example,
            // -Dch.e2e.builder.devCleanTask.XSLTTask forces every task whose simple class name is
            // XSLTTask.
            if (dependsTasksErrors.getErrorAndWarningCount() > 0
                || !isUpToDate()
                || Boolean.getBoolean("ch.e2e.builder.devCleanAll")
                || Boolean.getBoolean("ch.e2e.builder.devCleanTask." + getClass().getSimpleName())) {
                taskInfo.setStartTime(new Date());
                taskInfo.setErrorHandler(getErrorHandler());

                try {
                    // Clearing drops results from an earlier run before the dependency entries are
                    // copied in; if those include errors, executeTask is skipped but the steps
                    // after it still run.
                    getErrorHandler().clear(true);
                    dependsTasksErrors.addTo(getErrorHandler());
                    if (!getErrorHandler().hasErrors()) {
                        compileControl.onTaskBeforeExecute(taskInfo, dependencyLevel);
                        executeTask(dependencyLevel);
                    }
                } catch (Exception ex) {

                    compileControl.onTaskException(taskInfo, dependencyLevel);

                    // A BuildErrorException is recorded in the handler but not logged as a thrown
                    // exception.
                    if (!(ex instanceof BuildErrorException)) {
                        Logging.logger.throwing(this.getClass().getName(), "execute", ex);
                    }

                    getErrorHandler().error(ex);
                }

                // Runs whether executeTask ran, was skipped or threw.
                propagateErrors();
                afterExecute();
                compileControl.onTaskAfterExecute(taskInfo, dependencyLevel);
            } else {
                compileControl.onTaskUpToDate(taskInfo, dependencyLevel);
            }
        } finally {
            // Set even on abort or exception, so another parent does not run a failed task again.
            isExecuted = true;
        }
    }

    protected abstract void executeTask(int dependencyLevel) throws BuildException;

    protected String getProperty(String key) {
        return BuildProperties.getInstance().getString(key);
    }

    public static String getCompilationProperty(String key) {
        return CompilationProperties.getInstance().getString(key);
    }

    public abstract String getTaskSourceName();

    protected abstract void propagateErrors();

    public boolean isUpToDate() {
        return false;
    }

    public boolean isExecuted() {
        return isExecuted;
    }

    /**
     * Execute all tasks, which this task depends on.
     * Tasks that have been executed already are not executed again.
     */

    protected AbstractErrorHandler executeDependsOnTasks(int dependencyLevel) {
        // An empty anonymous subclass used only to collect entries.
        AbstractErrorHandler errorHandler = new AbstractErrorHandler() {
        };
        for (Task task : dependsOnTasks) {
            if (!task.isExecuted()) {
                // Abort is checked again before each dependency not yet run; entries collected so
                // far are returned.
                if (compileControl.shouldAbortTask(taskInfo, dependencyLevel)) {
                    return errorHandler;
                }
                task.execute(dependencyLevel + 1);
            } else {
                compileControl.onTaskAlreadyExecuted(taskInfo, dependencyLevel);
            }

            // Entries from dependencies that already ran are collected as well, so a shared
            // dependency's errors reach every parent.
            task.getErrorHandler().addTo(errorHandler);
        }
        return errorHandler;
    }

    public String getName() {
        return this.getClass().getSimpleName();
    }

    public void logDependencies() {
        logDependencies(0);
    }

    /**
     * Logged only at FINER. Each level adds one space after the prefix, so at level 2 a task logs
     * as "***   Name".
     */
    private void logDependencies(int level) {
        if (Logging.logger.isLoggable(Level.FINER)) {
            StringBuilder message = new StringBuilder("*** ");
            for (int i = 0; i < level; i++) message.append(" ");

            if (dependsOnTasks.size() > 0) {
                message.append(getName() + " depends on:");
                Logging.logger.finer(message.toString());
                level++;
                for (Task task : dependsOnTasks) {
                    task.logDependencies(level);
                }
            } else {
                message.append(getName());
                Logging.logger.finer(message.toString());
            }
        }
    }

    protected TaskInfo getTaskInfo() {
        return taskInfo;
    }
}
