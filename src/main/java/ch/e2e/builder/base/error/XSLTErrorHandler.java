package ch.e2e.builder.base.error;

/**
 * Collects the errors that a running stylesheet reports.
 */
public class XSLTErrorHandler extends AbstractErrorHandler {
}
