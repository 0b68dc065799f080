/*
 * Lets a stylesheet report a model error into the compiler's error handling. Saxon reads the
 * function's name, argument types and result type from this definition, then runs the call object
 * from makeCallExpression each time the function is evaluated. The call turns the parameter
 * sequence into a map, looks up the error handler that XSLTOutput registered under the task id,
 * and passes it a ModelError. A handler must be added under that task id before the transform
 * runs, or the reports are lost.
 */
package ch.e2e.builder.compiler.xsltinterface;

import ch.e2e.builder.base.error.XSLTErrorHandler;
import ch.e2e.builder.compiler.error.ModelError;

import java.util.HashMap;
import java.util.Iterator;

import net.sf.saxon.expr.XPathContext;
import net.sf.saxon.lib.ExtensionFunctionCall;
import net.sf.saxon.lib.ExtensionFunctionDefinition;
import net.sf.saxon.om.Item;
import net.sf.saxon.om.Sequence;
import net.sf.saxon.om.StructuredQName;
import net.sf.saxon.trans.XPathException;
import net.sf.saxon.value.EmptySequence;
import net.sf.saxon.value.SequenceType;

/**
 * The stylesheet function <code>xuml:error($taskId, $code, $elementId, $parameters)</code>
 * (namespace http://scheer-group.com/xuml): records a model error with that message code, about
 * the model element of that id, in the error handler of the running stylesheet. The parameters
 * are pairs of name and value that fill the message.
 */
public class ErrorFunction extends ExtensionFunctionDefinition {

    @Override
    public StructuredQName getFunctionQName() {
        return new StructuredQName("xuml", "http://scheer-group.com/xuml", "error");
    }

    @Override
    public SequenceType[] getArgumentTypes() {
        // The first three arguments are single strings: task id, message code and element id. The
        // fourth may hold any number of strings forming the parameter pairs.
        return new SequenceType[] { SequenceType.SINGLE_STRING, SequenceType.SINGLE_STRING, SequenceType.SINGLE_STRING,
            SequenceType.STRING_SEQUENCE };
    }

    @Override
    public SequenceType getResultType(SequenceType[] suppliedArgumentTypes) {
        return SequenceType.EMPTY_SEQUENCE;
    }

    @Override
    public boolean hasSideEffects() {
        // Tells Saxon the call has effects, so it is not optimised as a pure function of its
        // arguments even though its result is empty.
        return true;
    }

    @Override
    public ExtensionFunctionCall makeCallExpression() {
        return new ExtensionFunctionCall() {
            @Override
            public Sequence<?> call(XPathContext context, Sequence[] arguments) throws XPathException {
                HashMap<String, String> parameter = new HashMap<>();
                // Materializes the whole fourth argument so its items can be walked pairwise.
                Iterator<? extends Item<?>> values = arguments[3].materialize().asIterable().iterator();
                while (values.hasNext()) {
                    String name = values.next().getStringValue();
                    // Names and values alternate. An odd count gives the last name an empty value,
                    // so ("a","1","b") yields {a=1, b=""}, and a repeated name keeps its later
                    // value.
                    parameter.put(name, values.hasNext() ? values.next().getStringValue() : "");
                }
                XSLTErrorHandler errorHandler = XSLTOutput.getXsltErrorHandler(arguments[0].head().getStringValue());
                // With no handler under that task id, the error is silently discarded rather than
                // raised.
                if (errorHandler != null) {
                    errorHandler.error(new ModelError(arguments[1].head().getStringValue(), parameter,
                        arguments[2].head().getStringValue()));
                }
                // Returns the empty sequence that getResultType declares.
                return EmptySequence.getInstance();
            }
        };
    }
}
