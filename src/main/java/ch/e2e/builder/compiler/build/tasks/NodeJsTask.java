/*
 * Runs a build step by posting a request to a remote compiler service on a shared worker pool and
 * waiting for the answer with a timeout. The calling thread checks the pool's queue length,
 * submits executeParallelTask, and then blocks on the Future. On an error or a timeout it reports
 * the exception and cancels the work with interruption. The worker builds the URL from the service
 * base address plus the subclass's action path, posts the subclass's entity expecting JSON, and
 * passes the response to handleResponse. The log helpers append text to per-task output and error
 * files in the work folder.
 */
package ch.e2e.builder.compiler.build.tasks;

import ch.e2e.builder.compiler.build.BuildException;
import ch.e2e.builder.compiler.build.CompilationProperties;
import ch.e2e.builder.compiler.build.tasks.source.SourceFactory;
import ch.e2e.builder.compiler.utils.ClientUtils;
import ch.e2e.builder.compiler.utils.EnvUtils;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.Optional;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javax.ws.rs.client.Client;
import javax.ws.rs.client.Entity;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

public abstract class NodeJsTask extends MultipleOutputsCacheAbleTask {
    /**
     * Used both as an environment variable name and as a compilation property key for the service
     * base URL.
     */
    private static final String ANGULAR_BUILD_TASK_XUML_ANGULAR_COMPILER_SERVICE_URL = "AngularBuildTask.xuml.angular.compiler.service.url";
    /**
     * The pool is static, so every NodeJsTask of every subclass shares it. Its size comes from the
     * environment, falling back to the compilation property. Its threads are daemons, so that the
     * idle pool does not keep the program from ending.
     */
    private static final ThreadPoolExecutor PARALLEL_TASK_THREAD_POOL = (ThreadPoolExecutor) Executors.newFixedThreadPool(EnvUtils.get("xuml_parallel_npm_task_number-of-threads", CompilationProperties.getInstance().getInt("xuml_parallel_npm_task_number-of-threads")), runnable -> {
        Thread thread = new Thread(runnable);
        thread.setDaemon(true);
        return thread;
    });
    /**
     * For an id of "app", the two logs are app.log.txt and app.errors.log.txt in the work folder.
     */
    protected final Path outputLogPath;
    protected final Path errorLogPath;

    public NodeJsTask(SourceFactory sourceFactory, String id) {
        super(sourceFactory, id);
        this.outputLogPath = sourceFactory.getWorkFolder().toPath().resolve(id + ".log.txt");
        this.errorLogPath = sourceFactory.getWorkFolder().toPath().resolve(id + ".errors" + ".log.txt");
    }

    @Override
    protected void executeTask(int dependencyLevel) throws BuildException {
        Future<?> result = null;
        try {
            // Only tasks waiting in the queue are counted, not running ones. The test is strict:
            // with a limit of 5, a submit still goes through when 5 tasks are waiting, making 6.
            if (PARALLEL_TASK_THREAD_POOL.getQueue().size() > getMaxQueueSize()) {
                throw new BuildException("Parallel tasks queue size exceeded");
            }
            result = PARALLEL_TASK_THREAD_POOL.submit(() -> executeParallelTask(dependencyLevel));
            // Blocks the caller until the worker finishes, so the task graph still sees this task
            // as finished when execute returns; a timeout throws TimeoutException, which is
            // handled below.
            result.get(getTimeoutTime(), getTimeoutUnit());
        } catch (Exception exception) {
            getErrorHandler().error(exception);
            // result is still null when the queue check or submit failed, so there is nothing to
            // cancel; cancel(true) interrupts the worker if it is running.
            Optional.ofNullable(result).ifPresent(r -> r.cancel(true));
        }
    }

    protected void executeParallelTask(int dependencyLevel) {
        Client client = ClientUtils.getClient();
        // The environment value takes precedence over the property, and the action path is
        // appended with no separator added.
        String uri = EnvUtils.get(ANGULAR_BUILD_TASK_XUML_ANGULAR_COMPILER_SERVICE_URL, getCompilationProperty(ANGULAR_BUILD_TASK_XUML_ANGULAR_COMPILER_SERVICE_URL)) + getActionPath();
        // try-with-resources closes the Response after handleResponse returns or throws.
        try (Response response = client.target(uri).request(MediaType.APPLICATION_JSON_TYPE).buildPost(getEntity()).invoke()) {
            handleResponse(response);
        } catch (Exception exception) {
            // Exceptions on the worker go to handleError, which subclasses may override, and do
            // not reach the waiting Future.
            handleError(exception);
        }
    }

    protected abstract String getActionPath();

    protected abstract Entity<?> getEntity();

    protected abstract void handleResponse(Response response) throws Exception;

    protected void handleError(Exception exception) {
        getErrorHandler().error(exception);
    }

    protected void log(String logMessage) {
        log(logMessage, outputLogPath);
    }

    protected void logError(String logMessage) {
        log(logMessage, errorLogPath);
    }

    /**
     * The folder and file are created first because giving only APPEND replaces the default CREATE
     * option, so Files.write would fail on a missing file. The message is written as given, with
     * no newline added, and any failure is dropped so that logging cannot fail the task.
     */
    private void log(String logMessage, Path logFile) {
        try {
            Files.createDirectories(logFile.getParent());
            if (Files.notExists(logFile)) {
                Files.createFile(logFile);
            }
            Files.write(logFile, logMessage.getBytes(StandardCharsets.UTF_8), StandardOpenOption.APPEND);
        } catch (Exception exception) {
            // ignored
        }
    }

    protected int getMaxQueueSize() {
        return EnvUtils.get("xuml_parallel_npm_task_max-queue-size", CompilationProperties.getInstance().getInt("xuml_parallel_npm_task_max-queue-size"));
    }

    protected int getTimeoutTime() {
        return EnvUtils.get("xuml_parallel_npm_task_timeout-time", CompilationProperties.getInstance().getInt("xuml_parallel_npm_task_timeout-time"));
    }

    protected TimeUnit getTimeoutUnit() {
        // The configured text must match a TimeUnit constant name such as SECONDS, or valueOf
        // throws.
        return TimeUnit.valueOf(EnvUtils.get("xuml_parallel_npm_task_timeout-unit", getCompilationProperty("xuml_parallel_npm_task_timeout-unit")));
    }
}
