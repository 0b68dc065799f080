/*
 * Holds an operation's id and its parameter list as plain bean properties; both stay null until
 * their setters run.
 */
package ch.e2e.builder.compiler.swagger.elements;

import java.util.List;

/**
 * One operation of a path.
 */
public class Operation {

    private String operationId;
    /**
     * Null, not empty, until setParameters is called, so callers must check before iterating.
     */
    private List<Parameter> parameters;

    public String getOperationId() {
        return operationId;
    }

    public void setOperationId(String operationId) {
        this.operationId = operationId;
    }

    public List<Parameter> getParameters() {
        return parameters;
    }

    public void setParameters(List<Parameter> parameters) {
        this.parameters = parameters;
    }
}
