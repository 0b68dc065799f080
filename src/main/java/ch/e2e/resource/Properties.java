package ch.e2e.resource;

/**
 * Key/value settings with typed access.
 */
public class Properties extends java.util.Properties {

	public String getString(final String key) {
		return getProperty(key);
	}
}
