package ch.e2e.builder.compiler.build;

/**
 * A build step failed with an error that is already reported, so no stack trace is logged.
 */
public class BuildErrorException extends BuildException {

	public BuildErrorException( final String message ) {
		super( message );
	}
}
