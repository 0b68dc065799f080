package ch.e2e.builder.compiler.build.tasks.source;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.security.MessageDigest;

import javax.xml.bind.DatatypeConverter;

/**
 * A class path resource used as a source, such as a template. Its id is the resource path with
 * the prefix "resource:", for example "resource:ch/e2e/builder/compiler/templates/a.json".
 */
public class JavaResourceSource implements InputStreamSource {

	public static final String resourceIdPrefix = "resource:";

	private final String id;
	private String hash;

	/**
	 * The resource of the id (with or without the prefix), or null when there is none.
	 */
	public static URL getResource(String id) {
		String path = id.startsWith(resourceIdPrefix) ? id.substring(resourceIdPrefix.length()) : id;
		return JavaResourceSource.class.getClassLoader().getResource(path);
	}

	public JavaResourceSource(String id) {
		this.id = id;
	}

	@Override
	public InputStream getInputStream() throws IOException {
		URL resource = getResource(id);
		if (resource == null) {
			throw new IOException("Resource not found: " + id);
		}
		return resource.openStream();
	}

	/**
	 * The uppercase hex MD5 of the bytes, or "" when the resource cannot be read.
	 */
	@Override
	public String getHash() {
		if (this.hash == null) {
			try (InputStream inputStream = getInputStream()) {
				byte[] hashBytes = MessageDigest.getInstance("MD5").digest(inputStream.readAllBytes());
				this.hash = DatatypeConverter.printHexBinary(hashBytes);
			} catch (Exception e) {
				this.hash = "";
			}
		}
		return this.hash;
	}
}
