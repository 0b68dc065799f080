package ch.e2e.builder.compiler.error;

import ch.e2e.builder.base.error.AbstractErrorHandler;

/**
 * Collects the errors of a deploy.
 */
public class DeployErrorHandler extends AbstractErrorHandler {
}
