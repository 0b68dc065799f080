package ch.e2e.builder.compiler.build;

/**
 * A build step failed. Unchecked: Task runs its dependencies without declaring it.
 */
public class BuildException extends RuntimeException {

	public BuildException( final String message ) {
		super( message );
	}

	public BuildException( final Throwable cause ) {
		super( cause );
	}
}
