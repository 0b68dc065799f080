/*
 * Runs npm, with arguments from a subclass, in the work folder's angular workspace on a shared
 * pool of daemon threads. The calling thread submits the process run and waits for it up to a
 * configured timeout. Errors, including a full queue or a timeout, are reported to the error
 * handler and not thrown. The npm child process is killed once the wait ends.
 */
package ch.e2e.builder.compiler.build.tasks.model.model2angular;

import ch.e2e.builder.compiler.build.BuildException;
import ch.e2e.builder.compiler.build.CompilationProperties;
import ch.e2e.builder.compiler.build.tasks.ExecuteProcessTask;
import ch.e2e.builder.compiler.build.tasks.source.SourceFactory;
import ch.e2e.builder.compiler.tools.CompilerConstants;
import ch.e2e.builder.compiler.utils.EnvUtils;

import java.io.File;
import java.util.Optional;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

public abstract class AngularNpmTask extends ExecuteProcessTask {

	public static final String NUMBER_OF_THREADS = "xuml_parallel_npm_task_number-of-threads";
	public static final String TIMEOUT_TIME = "xuml_parallel_npm_task_timeout-time";
	public static final String TIMEOUT_UNIT = "xuml_parallel_npm_task_timeout-unit";
	public static final String MAX_QUEUE_SIZE = "xuml_parallel_npm_task_max-queue-size";

	/**
	 * One pool is shared by all npm tasks in the JVM. It is sized once, at class load, from the
	 * environment variable or else the compilation property. Its threads are daemons, so that the
	 * idle pool does not keep the program from ending.
	 */
	private static final ThreadPoolExecutor PARALLEL_TASK_THREAD_POOL = (ThreadPoolExecutor) Executors.newFixedThreadPool(
		EnvUtils.get(NUMBER_OF_THREADS, CompilationProperties.getInstance().getInt(NUMBER_OF_THREADS)), runnable -> {
			Thread thread = new Thread(runnable);
			thread.setDaemon(true);
			return thread;
		});

	public AngularNpmTask(SourceFactory sourceFactory, String id) {
		super(sourceFactory, id);
	}

	/**
	 * Chosen once when the class loads; on Windows, npm is started through its ".cmd" script.
	 */
	static String npm = CompilerConstants.isWindows() ? "npm.cmd" : "npm";

	protected String getNpmArguments() {
		return "";
	}

	@Override
	protected String getCommand() {
		// With no arguments the command is "npm " with a trailing space.
		return npm + " " + getNpmArguments();
	}

	@Override
	protected File getDir() {
		return getSourceFactory().getWorkFolder().toPath().toAbsolutePath().resolve("angular").toFile();
	}

	@Override
	protected void executeTask(int dependencyLevel) throws BuildException {
		Future<?> result = null;
		// Handed to executeProcess on the worker thread, so that the started process can be
		// reached from this thread to be killed.
		AtomicReference<Process> npmSubProcessReference = new AtomicReference<>();
		try {
			// Counts only tasks still waiting, not running ones. With a maximum of 10, a new task
			// is refused once 11 are waiting.
			if (PARALLEL_TASK_THREAD_POOL.getQueue().size() > getMaxQueueSize())
				throw new BuildException("Parallel tasks queue size exceeded");
			result = PARALLEL_TASK_THREAD_POOL.submit(() -> {
				super.executeProcess(npmSubProcessReference);
			});
			// Blocks this thread; a timeout raises TimeoutException, which is handled by the catch
			// below.
			result.get(getTimeoutTime(), getTimeoutUnit());
		}
		catch (Exception e) {
			getErrorHandler().error(e);
			// A task that is still queued or running is cancelled with interruption; if submission
			// never happened, result is null and nothing is cancelled.
			Optional.ofNullable(result)
				.filter(r -> !r.isDone())
				.ifPresent(r -> r.cancel(true));
		}
		finally {
			killProcess(npmSubProcessReference);
		}
	}

	protected int getMaxQueueSize() {
		return EnvUtils.get(MAX_QUEUE_SIZE, CompilationProperties.getInstance().getInt(MAX_QUEUE_SIZE));
	}

	protected int getTimeoutTime() {
		return EnvUtils.get(TIMEOUT_TIME, CompilationProperties.getInstance().getInt(TIMEOUT_TIME));
	}

	protected TimeUnit getTimeoutUnit() {
		// The value must name a TimeUnit constant exactly, such as "SECONDS"; any other text makes
		// valueOf throw IllegalArgumentException.
		return TimeUnit.valueOf(EnvUtils.get(TIMEOUT_UNIT, getCompilationProperty(TIMEOUT_UNIT)));
	}

}
