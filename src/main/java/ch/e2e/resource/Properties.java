package ch.e2e.resource;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.Collection;
import java.util.MissingResourceException;
import java.util.stream.Collectors;

/**
 * Key/value settings with typed access, optionally backed by a properties file (the
 * java.util.Properties text format). The file is read when the object is made and written by
 * {@link #write(boolean)}.
 */
public class Properties extends java.util.Properties {

	private static final long serialVersionUID = 1L;

	private File propertiesFile;

	/**
	 * Makes empty properties without a file.
	 */
	public Properties() {
	}

	/**
	 * Makes properties backed by file and reads it when it exists.
	 *
	 * @throws UncheckedIOException when the existing file cannot be read
	 */
	public Properties(final File file) {
		propertiesFile = file;
		if (exists()) {
			try (InputStream in = Files.newInputStream(file.toPath())) {
				load(in);
			} catch (final IOException e) {
				throw new UncheckedIOException(e);
			}
		}
	}

	public File getPropertiesFile() {
		return propertiesFile;
	}

	public void setPropertiesFile(final File file) {
		propertiesFile = file;
	}

	/**
	 * Tells whether the properties file exists.
	 */
	public boolean exists() {
		return propertiesFile != null && propertiesFile.isFile();
	}

	/**
	 * @return the value of key, or null when it is absent
	 */
	public String getString(final String key) {
		return getProperty(key);
	}

	/**
	 * @return the value of key, or dflt when it is absent
	 */
	public String getString(final String key, final String dflt) {
		return getProperty(key, dflt);
	}

	/**
	 * @return true when the value of key is "true" (any case)
	 * @throws MissingResourceException when key is absent
	 */
	public boolean getBoolean(final String key) {
		return Boolean.parseBoolean(getRequired(key));
	}

	/**
	 * @return the value of key as an int
	 * @throws MissingResourceException when key is absent
	 * @throws NumberFormatException when the value is not a number
	 */
	public int getInt(final String key) {
		return Integer.parseInt(getRequired(key).trim());
	}

	/**
	 * @return the value of key as a number, or dflt when it is absent or not a number
	 */
	public long getInteger(final String key, final long dflt) {
		final String value = getProperty(key);
		if (value == null) {
			return dflt;
		}
		try {
			return Long.parseLong(value.trim());
		} catch (final NumberFormatException e) {
			return dflt;
		}
	}

	/**
	 * Sets key to the text of value: the elements of a collection joined by the path separator
	 * (so a list of folders becomes a path), anything else by String.valueOf.
	 */
	public Object setProperty(final String key, final Object value) {
		final String text;
		if (value instanceof Collection) {
			text = ((Collection<?>) value).stream().map(String::valueOf).collect(Collectors.joining(File.pathSeparator));
		} else {
			text = String.valueOf(value);
		}
		return setProperty(key, text);
	}

	public Object removeProperty(final String key) {
		return remove(key);
	}

	/**
	 * Writes the properties to the properties file, creating its folder. Unless force, the file is
	 * left untouched when it already holds the same properties.
	 *
	 * @throws IOException when there is no properties file or it cannot be written
	 */
	public void write(final boolean force) throws IOException {
		if (propertiesFile == null) {
			throw new IOException("The properties have no file");
		}
		if (!force && exists() && equals(new Properties(propertiesFile))) {
			return;
		}
		final File folder = propertiesFile.getAbsoluteFile().getParentFile();
		if (folder != null) {
			Files.createDirectories(folder.toPath());
		}
		try (OutputStream out = Files.newOutputStream(propertiesFile.toPath())) {
			store(out, null);
		}
	}

	private String getRequired(final String key) {
		final String value = getProperty(key);
		if (value == null) {
			throw new MissingResourceException("Missing property " + key, getClass().getName(), key);
		}
		return value;
	}
}
