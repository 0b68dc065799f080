/*
 * An abstract build task that writes one output file in the work folder, named by its id, and
 * decides whether it must run again by comparing hashes against a cached record. Before execution,
 * executeDependsOnTasks runs any source tasks that are not yet executed, resolves the source ids
 * through the SourceFactory, and gathers every error into one handler. isUpToDate compares the
 * compiler version, the combined output and error-log hash, and each source hash with the
 * ResultCache read by JAXB from "<id>.hash". afterExecute clears the cached hash and writes a new
 * record. The source maps, the hash and the loaded record are built lazily and kept per instance.
 */
package ch.e2e.builder.compiler.build.tasks;

import ch.e2e.builder.base.error.AbstractErrorHandler;
import ch.e2e.builder.compiler.Properties;
import ch.e2e.builder.compiler.build.tasks.cache.ResultCache;
import ch.e2e.builder.compiler.build.tasks.error.TaskErrorHandler;
import ch.e2e.builder.compiler.build.tasks.error.TaskFatalError;
import ch.e2e.builder.compiler.build.tasks.source.FileSource;
import ch.e2e.builder.compiler.build.tasks.source.Source;
import ch.e2e.builder.compiler.build.tasks.source.SourceFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Stream;

import javax.xml.bind.DatatypeConverter;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;

/**
 * Also acts as a FileSource, so other tasks can read this task's destination file as an input.
 */
public abstract class CacheAbleTask extends Task implements FileSource {

  private String id;
  private SourceFactory sourceFactory;
  private AbstractErrorHandler errorHandler;
  private String compilerVersion;

  public CacheAbleTask(SourceFactory sourceFactory, String id) {
    super(sourceFactory.getCompileControls());

    this.sourceFactory = sourceFactory;
    // Read once at construction; isUpToDate compares it with the cached record and saveResultCache
    // stores it.
    this.compilerVersion = getCompilerVersion();
    this.id = id;
    // The id field is assigned just above, which must happen first because getName appends
    // getId(); otherwise the task name would end in ":null".
    getTaskInfo().setId(getName());
  }

  @Override
  public String getName() {
    // For example, a base name N and the id "out/app.jar" give "N:out/app.jar".
    return super.getName() + ":" + getId();
  }

  protected SourceFactory getSourceFactory() {
    return this.sourceFactory;
  }

  protected String getCompilerVersion() {
    return new Properties().getProperty("version");
  }

  protected final String getId() {
    return id;
  }

  /* --- destination file  --- */
  public File getDestinationFile() {
    // The id may contain slashes, so it works as a relative path under the work folder.
    return new File(sourceFactory.getWorkFolder(), getId());
  }

  protected String getDestinationFileName() {
    return getDestinationFile().getName();
  }

  protected String getDestinationFileExtension() {
    return "";
  }

  protected String getDestinationFileNameWithoutExtension() {
    String name = getDestinationFileName();
    // Removes as many trailing characters as the extension is long, without checking them;
    // "app.jar" with ".jar" gives "app", and the default "" removes nothing.
    return name.substring(0, name.length() - getDestinationFileExtension().length());
  }

  protected String getDestinationFilePathWithoutExtension() {
    String path = getId();
    // Same trimming, but the folder part of the id is kept, so "out/app.jar" with ".jar" gives
    // "out/app".
    return path.substring(0, path.length() - getDestinationFileExtension().length());
  }

  protected String getDestinationFolder() {
    // Returns the text before the last "/", e.g. "out/app.jar" gives "out". With no slash, the
    // folder is "".
    return getId().substring(0, Math.max(getId().lastIndexOf("/"), 0));
  }

  @Override
  public File getFile() {
    return getDestinationFile();
  }

  @Override
  public InputStream getInputStream() throws IOException {
    return new FileInputStream(getFile());
  }

  /* --- hash --- */
  protected String getErrorHash() {
    return getHash(getErrorHandler().getLogfile().toPath());
  }

  protected String getOutputHash() {
    return getHash(getDestinationFile().toPath());
  }

  /**
   * Returns the uppercase hex MD5 of the file's bytes, or null when the file is missing or any
   * exception is thrown while reading or hashing it.
   */
  protected String getHash(Path path) {
    try {
      if (Files.isSymbolicLink(path)) {
        // symbolic link don't change search symbolic link target has changed (hash)
        return "symLink";
      }
      byte[] content = Files.readAllBytes(path);
      byte[] hashBytes = MessageDigest.getInstance("MD5").digest(content);
      return DatatypeConverter.printHexBinary(hashBytes);
    }
    catch (Exception e) {
      return null;
    }
  }

  /**
   * Combined output and error-log hash, computed on first use and reset by afterExecute.
   */
  private String hash = null;

  @Override
  public String getHash() {
    // For example, output hash "AB" and error-log hash "CD" give "AB-CD". With no output file the
    // result is "-CD", and with neither file it is "".
    if (hash == null) {
      hash = getOutputHash();
      if (hash == null) {
        hash = "";
      }
      String errorHash = getErrorHash();
      if (errorHash != null && !errorHash.equals("")) {
        hash += "-" + errorHash;
      }
    }
    return hash;
  }

  /* --- error-handler --- */
  @Override
  public AbstractErrorHandler getErrorHandler() {
    // Created on first use. Its log file sits beside the destination, so work/out/app.jar logs to
    // work/out/app.jar.errors, and getErrorHash hashes that file.
    if (errorHandler == null) {
      errorHandler =
          new TaskErrorHandler(getId(),
              new File(getDestinationFile().getParentFile(), getDestinationFile().getName() + ".errors")) {
          };
    }
    return errorHandler;
  }

  /* --- sources --- */
  protected Set<String> getBeforeSourceSet() {
    // Subclasses override this to name sources that are resolved and executed before the ids from
    // getSourceSet.
    return new HashSet<String>();
  }

  private Map<String, Source> beforeSourceMap;

  /**
   * Built once. Ids that the factory cannot resolve are dropped here, unlike ids from
   * getSourceSet.
   */
  private Map<String, Source> getBeforeSourceMap() {
    if (beforeSourceMap == null) {
      beforeSourceMap = new HashMap<String, Source>();
      for (String id : getBeforeSourceSet()) {
        Source source = sourceFactory.getSource(id);
        if (source != null) {
          beforeSourceMap.put(id, source);
        }
      }
    }
    return beforeSourceMap;
  }

  protected Set<String> getSourceSet() {
    return new HashSet<String>();
  }

  /**
   * Starts empty and is replaced in executeDependsOnTasks, so getSource finds entries only after
   * dependencies have run.
   */
  private Map<String, Source> sourceMap = new HashMap<String, Source>();

  private Map<String, Source> getSourceMap() {
    return sourceMap;
  }

  protected final Source getSource(String id) {
    Source source = getSourceMap().get(id);
    if (source == null) {
      Map<String, String> parameters = new HashMap<String, String>();
      parameters.put("id", id);
      // An id missing from the map is reported as fatal error FTASK0001 before the second lookup
      // is returned.
      getErrorHandler().fatalError(new TaskFatalError("FTASK0001", parameters));
    }
    return getSourceMap().get(id);
  }

  /* --- execute task --- */
  @Override
  protected void afterExecute() {
    // Clearing must come before saveResultCache, which calls getHash and so recomputes the hash
    // from the new output.
    hash = null; // hash can modified through execution, so needs to recalculated
    saveResultCache();
  }

  @Override
  public boolean isUpToDate() {
    // --- compare all hash codes.  
    ResultCache resultCache = getResultCache();
    if (!resultCache.compilerVersion.equals(this.compilerVersion)) {
      // --- compiler version changed -> not up-to-date
      return false;
    }

    String hash = getHash();
    // A missing or empty hash on either side counts as changed, so a task with neither an output
    // file nor an error log is never up to date.
    if (hash == null || hash.equals("") ||
        resultCache.hash == null || resultCache.hash.equals("") ||
        !resultCache.hash.equals(hash)) {
      return false;
    }

    // The size check catches added sources. Cached ids that are no longer present only cause a
    // failure here if the counts differ.
    if (getSourceMap().size() != resultCache.sourceHashsMap.size()) {
      // --- a source changed (new source) 
      return false;
    }

    for (Map.Entry<String, Source> source : getSourceMap().entrySet()) {
      // Null values come from ids in getSourceSet that the factory could not resolve.
      if (source.getValue() == null) {
        // --- a source was removed 
        return false;
      }

      String cachedHash = resultCache.sourceHashsMap.get(source.getKey());
      String sourceHash = source.getValue().getHash();
      if (sourceHash == null || sourceHash.equals("") ||
          cachedHash == null || cachedHash.equals("") ||
          !sourceHash.equals(cachedHash)) {
        // --- a source changed (different hash)
        return false;
      }
    }
    return true;
  }

  @Override
  protected AbstractErrorHandler executeDependsOnTasks(int dependencyLevel) {
    // Parent dependencies run first. Errors from every source task below are copied into this same
    // handler, which is returned.
    AbstractErrorHandler errorHandler = super.executeDependsOnTasks(dependencyLevel);

    try {
      for (Source source : getBeforeSourceMap().values()) {
        if (source instanceof Task) {
          Task task = (Task) source;
          // A source task that has already executed is not run again, but its errors are still
          // merged in.
          if (!task.isExecuted()) {
            task.execute(dependencyLevel + 1);
          }
          task.getErrorHandler().addTo(errorHandler);
        }
      }

      if (errorHandler.hasErrors()) {
        // early exit, in order to avoid null pointer exceptions
        return errorHandler;
      }

      // --- resolve sources
      this.sourceMap = getBeforeSourceMap();
      for (String id : getSourceSet()) {
        Source source = this.sourceFactory.getSource(id);
        // Null is stored for an unresolved id, which later makes isUpToDate return false, and
        // FTASK0001 is reported below.
        this.sourceMap.put(id, source);

        if (source == null) {
          Map<String, String> parameters = new HashMap<String, String>();
          parameters.put("id", id);
          errorHandler.fatalError(new TaskFatalError("FTASK0001", parameters));
        }
      }

      // --- resolve all sources to check
      for (Source source : getSourcesToCheckMap().values()) {
        if (source instanceof Task) {
          Task task = (Task) source;
          if (!task.isExecuted()) {
            task.execute(dependencyLevel + 1);
          }
          task.getErrorHandler().addTo(errorHandler);
        }
      }

    }
    catch (Exception e) {
      // Any exception during resolution is recorded and then reported as FTASK0002 with this
      // task's id.
      Map<String, String> parameters = new HashMap<String, String>();
      parameters.put("id", this.id);
      errorHandler.error(e);
      errorHandler.fatalError(new TaskFatalError("FTASK0002", parameters));
    }
    return errorHandler;
  }

  /* --- result cache --- */
  private ResultCache resultCache;

  private File getResultCacheFile() {
    // The id "out/app.jar" gives work/out/app.jar.hash.
    return new File(sourceFactory.getWorkFolder(), getId() + ".hash");
  }

  private ResultCache getResultCache() {
    if (resultCache == null) {
      try {
        JAXBContext jaxbContext = JAXBContext.newInstance(ResultCache.class);
        Unmarshaller jaxbUnmarshaller = jaxbContext.createUnmarshaller();
        // Any failure to read or parse the file, including a missing file, falls back to a new
        // ResultCache.
        resultCache = (ResultCache) jaxbUnmarshaller.unmarshal(getResultCacheFile());
      }
      catch (Exception e) {
        resultCache = new ResultCache();
      }
    }
    return resultCache;
  }

  protected void saveResultCache() {
    ResultCache resultCache = new ResultCache();
    resultCache.compilerVersion = this.compilerVersion;
    resultCache.hash = getHash();

    List<Map.Entry<String, Source>> beforeSources = new ArrayList<Map.Entry<String, Source>>(getBeforeSourceMap().entrySet());
    // Entries are put in key order. Null sources are skipped, so an unresolved id is absent from
    // the record.
    beforeSources.sort(Comparator.comparing(Map.Entry::getKey));
    for (Map.Entry<String, Source> beforeSource : beforeSources) {
      if (beforeSource.getValue() != null) {
        resultCache.sourceHashsMap.put(beforeSource.getKey(), beforeSource.getValue().getHash());
      }
    }

    List<Map.Entry<String, Source>> sources = new ArrayList<Map.Entry<String, Source>>(getSourceMap().entrySet());
    sources.sort(Comparator.comparing(Map.Entry::getKey));
    for (Map.Entry<String, Source> source : sources) {
      if (source.getValue() != null) {
        resultCache.sourceHashsMap.put(source.getKey(), source.getValue().getHash());
      }
    }

    try {
      JAXBContext jaxbContext = JAXBContext.newInstance(ResultCache.class);
      Marshaller jaxbMarshaller = jaxbContext.createMarshaller();
      jaxbMarshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);

      File file = getResultCacheFile();
      // Parent folders are created for ids that contain slashes. A failed write is ignored, which
      // leaves the earlier file, if any, in place.
      file.getParentFile().mkdirs();
      jaxbMarshaller.marshal(resultCache, file);
    }
    catch (Exception e) {
    }
  }

  /**
   * Creates the parent folders, marshals any JAXB-bound object as formatted XML, and reports a
   * failure to the error handler instead of throwing.
   */
  protected void marshalXmlToFile(Object xmlData, File file) {
    try {
      Files.createDirectories(file.toPath().getParent());

      Marshaller jaxbMarshaller = JAXBContext.newInstance(xmlData.getClass()).createMarshaller();
      jaxbMarshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
      jaxbMarshaller.marshal(xmlData, file);
    }
    catch (Exception e) {
      getErrorHandler().error(e);
    }
  }

  @Override
  protected void propagateErrors() {
    getErrorHandler().serialize(false);
  }

  @Override
  public String getTaskSourceName() {
    return "";
  }

  /* -- check sources --*/
  protected Set<String> getSourcesToCheck() {
    return new HashSet<String>();
  }

  private Map<String, Source> sourcesToCheckMap;

  private Map<String, Source> getSourcesToCheckMap() {
    if (sourcesToCheckMap == null) {
      // This map is the sourceMap object itself, so the ids added here are also added to
      // sourceMap.
      sourcesToCheckMap = getSourceMap();

      for (String id : getSourcesToCheck()) {
        Source source = sourceFactory.getSource(id);
        if (source != null) {
          sourcesToCheckMap.put(id, source);
        }
      }
    }
    return sourcesToCheckMap;
  }

  /* --- utility --- 
   * don't consider work folder
   */
  protected Stream<Path> walkSourceFiles() throws IOException {
    Path projectPath = getSourceFactory().getProjectFolder().toPath();
    Path workFolder = getSourceFactory().getWorkFolder().toPath();
    // The filter compares whole path segments: with work folder /p/build, /p/build/x is skipped
    // and /p/build2 is not. The caller must close the stream, since Files.walk holds directory
    // handles.
    return Files.walk(projectPath)
        .filter(path -> !path.startsWith(workFolder));
  }
}
