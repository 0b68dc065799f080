package ch.e2e.builder.base.error;

/**
 * Marks an error that the error handlers keep as a warning.
 */
public interface BuilderWarning {
}
