/*
 * Base file source wrapping one project file: it returns the file, opens a new input stream on it
 * per call, and computes an MD5 hash of its content. The hash is uppercase hex and is cached after
 * the first call.
 */
package ch.e2e.builder.compiler.build.tasks.source;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;

import javax.xml.bind.DatatypeConverter;

public class ProjectFileSource implements FileSource {

	private File file;
	private String hash;

	public static Boolean select(String id) {
		// Accepts every id without checking it.
		return true;
	}

	ProjectFileSource(File file) {
		this.file = file;
	}

	@Override
	public File getFile() {
		return this.file;
	}

	@Override
	public InputStream getInputStream() throws IOException {
		return new FileInputStream(getFile());
	}

	@Override
	public String getHash() {
		// The hash is computed once from the file's bytes, so later changes to the file are not
		// reflected.
		if (this.hash == null) {
			try {
				byte[] bytes = Files.readAllBytes(Paths.get(file.getPath()));
				byte[] hashBytes = MessageDigest.getInstance("MD5").digest(bytes);
				this.hash = DatatypeConverter.printHexBinary(hashBytes);
			} catch (Exception e) {
				// A read or digest failure stores the empty string, which is cached and not
				// retried.
				this.hash = "";
			}
		}
		return this.hash;
	}
}
