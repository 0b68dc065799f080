/*
 * Runs an external command in a directory chosen by the subclass and reports a nonzero exit code
 * as an error that carries the collected stderr text. executeProcess loops while the process is
 * alive, draining both streams on each pass. It adds stderr to errors and, when enabled, appends
 * both streams to "<id>.log.txt" and "<id>.errors.log.txt" in the work folder. The caller supplies
 * an AtomicReference that receives the Process, so killProcess can stop it from elsewhere;
 * executeProcess also calls killProcess when it finishes.
 */
package ch.e2e.builder.compiler.build.tasks;

import ch.e2e.builder.compiler.build.tasks.source.SourceFactory;
import ch.e2e.builder.compiler.utils.EnvUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.Date;
import java.util.Optional;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.stream.Collectors;

public abstract class ExecuteProcessTask extends MultipleOutputsCacheAbleTask {

  private static final String EXECUTE_PROCESS_TASK_STREAMS_TO_FILES_ENABLED =
      "ExecuteProcessTask.streams.to.files.enabled";

  public ExecuteProcessTask(SourceFactory sourceFactory, String id) {
    super(sourceFactory, id);
    this.outputLogPath = sourceFactory.getWorkFolder().toPath().resolve(id + ".log.txt");
    this.errorLogPath = sourceFactory.getWorkFolder().toPath().resolve(id + ".errors" + ".log.txt");
  }

  protected abstract String getCommand();

  protected abstract File getDir();

  private String errors = "";
  private Path outputLogPath;
  private Path errorLogPath;

  protected void executeProcess(AtomicReference<Process> processReference) {
    try {
      // Runtime.exec(String) splits the command on whitespace, and the null environment means the
      // child inherits this process's environment.
      Process process = Runtime.getRuntime().exec(getCommand(), null, getDir());
      processReference.set(process);

      do {
        process.waitFor(100, TimeUnit.MILLISECONDS);
        // Both streams are read to their end, stdout on a thread of its own, so that neither pipe
        // fills up and stops the process; this returns once the process closes both.
        final CompletableFuture<String> outputReader =
            CompletableFuture.supplyAsync(() -> getStreamMessage(process.getInputStream()));
        final String error = getStreamMessage(process.getErrorStream());
        final String output = outputReader.join();
        if (error != null && !error.equals("")) {
          // stderr text accumulates across loop passes and across calls on the same instance, and
          // all of it goes into the exit-code error.
          this.errors += error;
        }

        // File logging depends on the setting named by the constant, defaulting to the development
        // system property. Without it, stdout is read and dropped.
        if (EnvUtils.get(EXECUTE_PROCESS_TASK_STREAMS_TO_FILES_ENABLED, 
            Boolean.getBoolean("ch.e2e.builder.development"))) {
          if (output != null && !output.equals("")) {
            log(output, outputLogPath);
          }

          if (error != null && !error.equals("")) {
            log(error, errorLogPath);
          }
        }
      } while (process.isAlive());

      // The exit value is read only after the loop ends, once the process is no longer alive.
      if (process.exitValue() != 0) {
        getErrorHandler().error(new ExecuteProcessException(errors));
      }
    }
    catch (Exception e) {
      // Failures such as a command that cannot start are reported; the finally block still runs.
      getErrorHandler().error(e);
    }
    finally {
      killProcess(processReference);
    }
  }

  protected void killProcess(AtomicReference<Process> processReference) {
    // A null reference, an empty reference or an ended process all do nothing.
    Optional.ofNullable(processReference).map(AtomicReference<Process>::get).filter(Process::isAlive)
        .ifPresent(Process::destroyForcibly);
  }

  private static String getStreamMessage(InputStream stream) {
    // The timestamp prefixes every line, so lines L1 and L2 become "D: L1\nD: L2\n". An empty
    // stream gives "", and a read failure gives null.
    final String date = new Date().toString() + ": ";
    String message = null;
    try {
      message = new BufferedReader(new InputStreamReader(stream))
          .lines()
          .collect(Collectors.joining("\n" + date));
    }
    catch (final Exception e) {
    }

    if (message != null && !message.equals("")) {
      message = date + message + "\n";
    }
    return message;
  }

  private static void log(final String logMessage, final Path logFile) {
    try {
      Files.createDirectories(logFile.getParent());
      // The file is created first because APPEND alone does not create it. Write errors are
      // ignored.
      if (Files.notExists(logFile)) {
        Files.createFile(logFile);
      }
      Files.write(logFile, logMessage.getBytes(StandardCharsets.UTF_8), StandardOpenOption.APPEND);
    }
    catch (final Exception e) {
    }
  }

  /**
   * Extends Throwable directly and carries the collected stderr text as its message to the error
   * handler.
   */
  private static class ExecuteProcessException extends Throwable {
    //--- do not replace the problem without any error message ! 
    public ExecuteProcessException(String message) {
      super(message);
    }
  }

}
