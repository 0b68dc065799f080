/*
 * Defines the ordinary, non-fatal task error: a builder error created from a code, from a code
 * with parameters, or from an XML element, and reporting type 1020.
 */
package ch.e2e.builder.compiler.build.tasks.error;

import ch.e2e.builder.base.error.AbstractBuilderError;

import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.Element;

public class TaskError extends AbstractBuilderError {

    /**
     * A code alone gets an empty, mutable parameter map.
     */
    public TaskError(final String code) {
        super(code, new HashMap<String, String>());
    }

    public TaskError(final String code, final Map<String, String> parameter) {
        super(code, parameter);
    }

    public TaskError(final Element errorElement) {
        super(errorElement);
    }

    @Override
    public int getType() {
        return 1020;
    }
}
