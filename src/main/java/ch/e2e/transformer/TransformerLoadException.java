package ch.e2e.transformer;

/**
 * A stylesheet could not be found or compiled.
 */
public class TransformerLoadException extends Exception {

	private static final long serialVersionUID = 1L;

	public TransformerLoadException( final String message ) {
		super( message );
	}

	public TransformerLoadException( final String message, final Throwable cause ) {
		super( message, cause );
	}
}
