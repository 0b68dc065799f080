/*
 * Fans each task hook out to a list of controls, so that several controls can watch one task graph
 * run as if they were one. Every notification goes to each control in list order, and the abort
 * question is answered true as soon as one control says so.
 */
package ch.e2e.builder.compiler.build.tasks.control;

import java.util.List;

/**
 * Hands every hook on to each of its controls; a task is aborted when any of them asks so.
 */
public class AggregateCompileControl extends CompileControl {

    /**
     * The list is kept as passed in. A null list fails at the first hook, not at construction.
     */
    private final List<CompileControl> controls;

    public AggregateCompileControl(List<CompileControl> controls) {
        this.controls = controls;
    }

    @Override
    public void onTaskRequested(TaskInfo taskInfo, int level) {
        controls.forEach(control -> control.onTaskRequested(taskInfo, level));
    }

    @Override
    public void onTaskAbort(TaskInfo taskInfo, int level) {
        controls.forEach(control -> control.onTaskAbort(taskInfo, level));
    }

    @Override
    public void onTaskAlreadyExecuted(TaskInfo taskInfo, int level) {
        controls.forEach(control -> control.onTaskAlreadyExecuted(taskInfo, level));
    }

    @Override
    public void onTaskBeforeExecute(TaskInfo taskInfo, int level) {
        controls.forEach(control -> control.onTaskBeforeExecute(taskInfo, level));
    }

    @Override
    public void onTaskException(TaskInfo taskInfo, int level) {
        controls.forEach(control -> control.onTaskException(taskInfo, level));
    }

    @Override
    public void onTaskAfterExecute(TaskInfo taskInfo, int level) {
        controls.forEach(control -> control.onTaskAfterExecute(taskInfo, level));
    }

    @Override
    public void onTaskUpToDate(TaskInfo taskInfo, int level) {
        controls.forEach(control -> control.onTaskUpToDate(taskInfo, level));
    }

    @Override
    public boolean shouldAbortTask(TaskInfo taskInfo, int level) {
        // anyMatch stops at the first control that answers true, so later controls are not asked.
        // An empty list answers false, like the default CompileControl.
        return controls.stream().anyMatch(control -> control.shouldAbortTask(taskInfo, level));
    }
}
