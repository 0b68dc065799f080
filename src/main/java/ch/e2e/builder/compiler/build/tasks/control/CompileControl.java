package ch.e2e.builder.compiler.build.tasks.control;

/**
 * Hooks into the run of a task graph: told of each step of every task, and asked whether a task
 * is to be aborted. This default does nothing and never aborts.
 */
public class CompileControl {

    public void onTaskRequested(TaskInfo taskInfo, int level) {
    }

    public void onTaskAbort(TaskInfo taskInfo, int level) {
    }

    public void onTaskAlreadyExecuted(TaskInfo taskInfo, int level) {
    }

    public void onTaskBeforeExecute(TaskInfo taskInfo, int level) {
    }

    public void onTaskException(TaskInfo taskInfo, int level) {
    }

    public void onTaskAfterExecute(TaskInfo taskInfo, int level) {
    }

    public void onTaskUpToDate(TaskInfo taskInfo, int level) {
    }

    public boolean shouldAbortTask(TaskInfo taskInfo, int level) {
        return false;
    }
}
