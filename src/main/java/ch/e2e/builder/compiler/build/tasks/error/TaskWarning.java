/*
 * Defines the task warning. It is created the same three ways as the other task errors, is marked
 * with BuilderWarning so handlers can treat it as a warning, and reports type 1022.
 */
package ch.e2e.builder.compiler.build.tasks.error;

import ch.e2e.builder.base.error.AbstractBuilderError;
import ch.e2e.builder.base.error.BuilderWarning;

import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.Element;

public class TaskWarning extends AbstractBuilderError implements BuilderWarning {

    /**
     * A code alone gets an empty, mutable parameter map.
     */
    public TaskWarning(final String code) {
        super(code, new HashMap<String, String>());
    }

    public TaskWarning(final String code, final Map<String, String> parameter) {
        super(code, parameter);
    }

    public TaskWarning(final Element errorElement) {
        super(errorElement);
    }

    @Override
    public int getType() {
        return 1022;
    }
}
