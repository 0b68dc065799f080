/*
 * Fetches a library archive over HTTP and writes it to the task's destination. The source document
 * supplies name, version and repository, which become URL path segments under the configured base
 * URL. A non-OK status is reported as a fatal task error and nothing is written. Other failures
 * are reported as ordinary errors, and such errors keep the task from counting as up to date.
 */
package ch.e2e.builder.compiler.build.tasks.model.libraries;

import ch.e2e.builder.compiler.build.BuildException;
import ch.e2e.builder.compiler.build.tasks.CacheAbleTask;
import ch.e2e.builder.compiler.build.tasks.constants.Files;
import ch.e2e.builder.compiler.build.tasks.error.TaskFatalError;
import ch.e2e.builder.compiler.build.tasks.source.JsonDocumentSource;
import ch.e2e.builder.compiler.build.tasks.source.SourceFactory;
import ch.e2e.builder.compiler.document.json.xuml.XumlLibraryUsage;
import ch.e2e.builder.compiler.utils.EnvUtils;

import java.io.InputStream;
import java.nio.file.StandardCopyOption;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.ws.rs.client.Client;
import javax.ws.rs.client.ClientBuilder;
import javax.ws.rs.client.Invocation;
import javax.ws.rs.client.WebTarget;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

/**
 * Downloads the archive of a library that the project uses (libs/<L>.library.json: name, version,
 * repository) from the library repository into libs/<L>.library.xlib.
 */
public class DownloadLibraryTask extends CacheAbleTask {
	/**
	 * The setting of the repository's base URL: an environment variable or system property of this
	 * name, else compilation.properties.
	 */
	private static final String REPOSITORY_URL = "DownloadLibraryTask.xuml.library.repository.url";

	public static Boolean select(String id) {
		return id.endsWith(".library.xlib");
	}
	public DownloadLibraryTask(SourceFactory sourceFactory, String id) {
		super(sourceFactory, id);
	}

	@Override
	protected Set<String> getSourceSet() {
		Set<String> result = new HashSet<>();
		result.add(getSourceId());
		return result;
	}

	@Override
	protected String getDestinationFileExtension() {
		return ".library.xlib";
	}

	/**
	 * The source id is derived from the destination name, so Foo.library.xlib reads the descriptor
	 * that Files.libs__LIBRARY_library_xml gives for "Foo".
	 */
	private String getSourceId() {
		return Files.libs__LIBRARY_library_xml(getDestinationFileNameWithoutExtension());
	}

	@Override
	protected void executeTask(int dependencyLevel) throws BuildException {
		try {
			JsonDocumentSource source = (JsonDocumentSource)getSource(getSourceId());
			// Without a source document the task returns quietly, with no request and no error.
			if (source == null) return;
			final XumlLibraryUsage libraryUsage = source.getJsonDocument(XumlLibraryUsage.class);
			final Client client = ClientBuilder.newClient();
			final String userId = "INTERNAL_STORAGE_REQUEST";
			// An environment variable or system property overrides the compilation property. With
			// repository "R", name "Foo" and version "1.0" the request goes to
			// <base>/INTERNAL_STORAGE_REQUEST/R/Foo/1.0.
			final WebTarget webTarget = client.target(EnvUtils.get(REPOSITORY_URL, getCompilationProperty(REPOSITORY_URL))).path(userId).path(libraryUsage.getRepository()).path(libraryUsage.getName()).path(libraryUsage.getVersion());
			final Invocation.Builder invocationBuilder = webTarget.request(MediaType.APPLICATION_OCTET_STREAM_TYPE);
			final Response response = invocationBuilder.get();
			// Any status other than 200 is fatal, carrying FLIB0001 with the library's name,
			// version and repository as message parameters.
			if (response.getStatus() != Response.Status.OK.getStatusCode()) {
				Map<String,String> parameters = new HashMap<> ();
				parameters.put("name", libraryUsage.getName());
				parameters.put("version", libraryUsage.getVersion());
				parameters.put("repository", libraryUsage.getRepository());
				getErrorHandler().fatalError(new TaskFatalError("FLIB0001", parameters));
				response.close();
				client.close();
				return;
			}
	        final InputStream inputStream = (InputStream) response.getEntity();
	        // Creates missing parent folders so the copy below has a directory to write into.
	        getDestinationFile().getParentFile().mkdirs();
	        // REPLACE_EXISTING lets a new download overwrite an archive left by an earlier build.
	        java.nio.file.Files.copy(inputStream, getDestinationFile().toPath(),  StandardCopyOption.REPLACE_EXISTING);
	        response.close();
	        client.close();
		} catch (Exception e) {
            // Any exception, whether from the cast, the request or the copy, is recorded as a
            // non-fatal error.
            getErrorHandler().error(e);
		}
	}

	@Override
	public boolean isUpToDate() {
		// Once the error handler holds errors, the task never reports itself up to date, whatever
		// the cache says.
		return !getErrorHandler().hasErrors() && super.isUpToDate();
	}

}
