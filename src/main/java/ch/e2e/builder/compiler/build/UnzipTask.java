package ch.e2e.builder.compiler.build;

import ch.e2e.builder.compiler.build.tasks.MultipleOutputsCacheAbleTask;
import ch.e2e.builder.compiler.build.tasks.source.InputStreamSource;
import ch.e2e.builder.compiler.build.tasks.source.Source;
import ch.e2e.builder.compiler.build.tasks.source.SourceFactory;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.HashSet;
import java.util.Set;
import java.util.function.Consumer;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Extracts the zip from the source named by getSourceId() into getTargetFolder() under the work
 * folder. The cached output lists the extracted paths.
 */
public abstract class UnzipTask extends MultipleOutputsCacheAbleTask {

	public UnzipTask(final SourceFactory sourceFactory, final String id) {
		super(sourceFactory, id);
	}
	
	protected abstract String getSourceId();
	
	@Override
	protected String getDestinationFileExtension() {
		return ".zip.file.list";
	}
	
	protected InputStream getUnzipInputStream() throws IOException {
		Source inputStreamSource = getSource(getSourceId());
		if (inputStreamSource instanceof InputStreamSource) {
			return ((InputStreamSource) inputStreamSource).getInputStream();
		}
		return null;
	}
	
	/**
	 * Reads the whole archive without writing anything, collecting target paths of the entries
	 * that are extracted (see isInsideTargetFolder). Directory entries are included here.
	 */
	@Override
	protected Set<String> getDestinationFiles() {
		Set<String> filesFromZip = new HashSet<>();
		unzipFile(zipPair -> {
			if (isInsideTargetFolder(zipPair.getFirst())) {
				filesFromZip.add(getEntryTargetPath(zipPair.getFirst()));
			}
		});
		
		return filesFromZip;
	}
	
	protected String getTargetFolder() {
		return getDestinationFilePathWithoutExtension();
	}

	@Override
	protected void executeTask(final int dependencyLevel) throws BuildException {
		unzipFile(zipPair -> {
			ZipEntry zipEntry = zipPair.getFirst();
			
			// Directory entries are skipped, as are entries whose normalized name leaves the
			// target folder, such as "../x". Parent folders are created as needed.
			if (!zipEntry.isDirectory() && isInsideTargetFolder(zipEntry)) {
				try {
					Path target = getSourceFactory().getWorkFolder().toPath().resolve(getEntryTargetPath(zipEntry));
					Files.createDirectories(target.getParent());
					// Reads from the shared zip stream, which yields only the current entry's
					// bytes.
					Files.copy(zipPair.getSecond(), target, StandardCopyOption.REPLACE_EXISTING);
				} catch (IOException e) {
					getErrorHandler().error(e);
				}
			}
		});
	}
	
	/**
	 * Calls unzipFunction once per entry, in archive order. The stream passed along is positioned
	 * at that entry and is valid only during the call, because the next getNextEntry moves it on.
	 */
	protected void unzipFile(Consumer<Pair<ZipEntry, ZipInputStream>> unzipFunction) {
		try(ZipInputStream zipInputStream = new ZipInputStream(getUnzipInputStream())) {
			ZipEntry zipEntry = zipInputStream.getNextEntry();
			
			while(zipEntry != null) {
				unzipFunction.accept(new Pair<ZipEntry, ZipInputStream>(zipEntry, zipInputStream));
				zipEntry = zipInputStream.getNextEntry();
			}
			
		} catch (IOException e) {
			getErrorHandler().error(e);
		}
	}
	
	/**
	 * For example, target folder "out/lib" and entry "a/b.txt" give "out/lib/a/b.txt", relative to
	 * the work folder.
	 */
	protected String getEntryTargetPath(ZipEntry zipEntry) {
		return getTargetFolder() + "/" + getFilePath(zipEntry);
	}
	
	private String getFilePath(ZipEntry zipEntry) {
		// Replaces the platform separator with '/'. On Windows, "a\b" becomes "a/b".
		return zipEntry.getName().replace(System.getProperty("file.separator"), "/");
	}
	
	/**
	 * An entry is extracted when its own name stays inside the target folder (so "../x" is
	 * dropped) and the path getEntryTargetPath gives it stays inside the work folder; a subclass
	 * may so send an entry beside the target folder, e.g. libs/l.lrep for target folder libs/l.
	 */
	private boolean isInsideTargetFolder(ZipEntry zipEntry) {
		Path workFolder = getSourceFactory().getWorkFolder().toPath().toAbsolutePath().normalize();
		Path baseFolder = workFolder.resolve(getTargetFolder()).normalize();
		Path named = baseFolder.resolve(getFilePath(zipEntry)).normalize();
		return named.startsWith(baseFolder) && workFolder.resolve(getEntryTargetPath(zipEntry)).normalize().startsWith(workFolder);
	}
	
	private static class Pair<T1, T2> {
        private final T1 first;
        private final T2 second;
      
        public Pair(T1 first, T2 second) {
            this.first = first;
            this.second = second;
        }
        
        public T1 getFirst() {
            return first;
        } 
        
        public T2 getSecond() {
            return second;
        }
    }
}
