/*
 * Defines the fatal task error. Like the plain task error, it is created from a code, a code with
 * parameters, or an XML element, but it is marked with BuilderFatalError and reports type 1021.
 */
package ch.e2e.builder.compiler.build.tasks.error;

import ch.e2e.builder.base.error.AbstractBuilderError;
import ch.e2e.builder.base.error.BuilderFatalError;

import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.Element;

public class TaskFatalError extends AbstractBuilderError implements BuilderFatalError {

    /**
     * A code alone gets an empty, mutable parameter map.
     */
    public TaskFatalError(final String code) {
        super(code, new HashMap<String, String>());
    }

    public TaskFatalError(final String code, final Map<String, String> parameter) {
        super(code, parameter);
    }

    public TaskFatalError(final Element errorElement) {
        super(errorElement);
    }

    @Override
    public int getType() {
        return 1021;
    }
}
