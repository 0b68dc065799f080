package ch.e2e.builder.compiler.build.tasks.control;

import ch.e2e.builder.base.error.AbstractErrorHandler;

import java.util.Date;

/**
 * What the compile controls are told of a task: its name and id, when it started and its errors.
 */
public class TaskInfo {

    private final String name;
    private String id;
    private Date startTime;
    private AbstractErrorHandler errorHandler;

    public TaskInfo(String name) {
        this.name = name;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setStartTime(Date startTime) {
        this.startTime = startTime;
    }

    public void setErrorHandler(AbstractErrorHandler errorHandler) {
        this.errorHandler = errorHandler;
    }
}
