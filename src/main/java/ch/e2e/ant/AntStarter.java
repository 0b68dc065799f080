package ch.e2e.ant;

import ch.e2e.resource.Properties;

import java.io.File;

import org.apache.tools.ant.DefaultLogger;
import org.apache.tools.ant.MagicNames;
import org.apache.tools.ant.Project;
import org.apache.tools.ant.ProjectHelper;

/**
 * Runs Ant build files in this JVM.
 */
public class AntStarter {

	private static final AntStarter instance = new AntStarter();

	private AntStarter() {
	}

	public static AntStarter getInstance() {
		return instance;
	}

	/**
	 * Runs the default target of the build file with the string values of the properties as user
	 * properties. The build logs to System.out and System.err as the ant command does.
	 *
	 * @throws org.apache.tools.ant.BuildException when the build fails
	 */
	public void start(File buildFile, Properties props) {
		Project project = new Project();
		DefaultLogger logger = new DefaultLogger();
		logger.setOutputPrintStream(System.out);
		logger.setErrorPrintStream(System.err);
		logger.setMessageOutputLevel(Project.MSG_INFO);
		project.addBuildListener(logger);
		project.init();
		for (String name : props.stringPropertyNames()) {
			project.setUserProperty(name, props.getProperty(name));
		}
		project.setUserProperty(MagicNames.ANT_FILE, buildFile.getAbsolutePath());
		ProjectHelper.configureProject(project, buildFile);
		project.executeTarget(project.getDefaultTarget());
	}
}
