/*
 * Compiles the Java wrapper sources of a document, and of every document it transitively includes,
 * into wrapper.jar. It writes a build.xml from a classpath template and runs it through AntStarter
 * once per compilable object. While the build runs, System.out and System.err are captured into
 * two CompilerOutput buffers, and the redirectors' enabled flags are restored afterwards. When Ant
 * fails, captured error text becomes the detail of a Java compile error. Build failures are
 * reported to the error handler rather than thrown.
 */
package ch.e2e.builder.compiler.build.tasks;

import ch.e2e.ant.AntStarter;
import ch.e2e.bridge.server.JavaAddOn;
import ch.e2e.builder.base.error.BuilderException;
import ch.e2e.builder.compiler.build.BuildException;
import ch.e2e.builder.compiler.descriptor.CompilableObject;
import ch.e2e.builder.compiler.document.UmlDocument;
import ch.e2e.builder.compiler.error.DefaultCompilerError;
import ch.e2e.builder.compiler.error.JavaCompileError;
import ch.e2e.dom.DomUtilities;
import ch.e2e.io.FileUtilities;
import ch.e2e.io.OutputDestination;
import ch.e2e.io.SystemErrRedirector;
import ch.e2e.io.SystemOutRedirector;
import ch.e2e.logging.PerformanceLogger;
import ch.e2e.resource.Properties;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class JavaWrapperCompilerTask extends CompileConfigurationTask {

	/**
	 * Collects everything printed to it in one buffer; the buffers are created once per task and
	 * never cleared, so text accumulates across runs of the same instance.
	 */
	private class CompilerOutput implements OutputDestination {

		private StringBuffer messages;

		public CompilerOutput() {
			super();
			messages = new StringBuffer();
		}

		@Override
		public void println() {
			messages.append("\n");
		}

		@Override
		public void println(String outString) {
			messages.append(outString).append("\n");
		}

		@Override
		public void print(String outString) {
			messages.append(outString);
		}
	}

	private CompilerOutput compilerOut;
	private CompilerOutput compilerErr;
	/**
	 * Matches on the ending of the absolute path, case-sensitively, so only names ending exactly
	 * in ".java" count.
	 */
	private FileFilter javaFileFilter = new FileFilter() {
		@Override
		public boolean accept(File pathname) {
			return pathname.getAbsolutePath().endsWith(".java");
		}		
	};
	
	public JavaWrapperCompilerTask() {
		super();
		compilerOut = new CompilerOutput();
		compilerErr = new CompilerOutput();
	}

	@Override
	protected void executeTask(int dependencyLevel) throws BuildException {
		String message;
		BuilderException bridgeException;
		
		long start = PerformanceLogger.start(getCompilerId(), getUmlDocument().getName());
		// The enabled flags are saved so the finally block can restore them; the task's own
		// destinations are removed there in every case.
		boolean outEnabled = SystemOutRedirector.getInstance().isEnabled();
		boolean errEnabled = SystemErrRedirector.getInstance().isEnabled();
		try {
			//  redirect system.out to listeners
			SystemOutRedirector.getInstance().addOutputDestination(compilerOut);
			SystemOutRedirector.getInstance().setEnabled(true);

			// redirect system.err to listeners
			SystemErrRedirector.getInstance().addOutputDestination(compilerErr);
			SystemErrRedirector.getInstance().setEnabled(true);
			buildWrapperJar();
		} catch (JarfileNotFoundException e) {
			showError(e.getMessage());
			HashMap<String, String> parameter = new HashMap<String, String>();
			parameter.put("absolute path", e.getMessage());
			DefaultCompilerError error = new DefaultCompilerError("error.jarfile.to.deploy.not.found", parameter);
			getErrorHandler().error(error);
		} catch (org.apache.tools.ant.BuildException e) {
			// When Ant fails, the captured System.err text is the error detail, falling back to
			// the exception message if nothing was captured.
			showError(e.getMessage());
			String details = compilerErr.messages.toString();
			JavaCompileError error = new JavaCompileError(details.length() == 0 ? e.getMessage() : details);
			getErrorHandler().error(error);
		} catch (Throwable ex) {
			// Any other failure is shown as fatal and recorded as a BuilderException; executeTask
			// does not rethrow it.
			message = ex.getMessage();
			showFatalError(message);
			ex.printStackTrace();
			bridgeException = new BuilderException("error.build.exception", ex);
			getErrorHandler().error(bridgeException);
		} finally {
            SystemOutRedirector.getInstance().removeOutputDestination(compilerOut);
            SystemOutRedirector.getInstance().setEnabled(outEnabled);
            SystemErrRedirector.getInstance().removeOutputDestination(compilerErr);
            SystemErrRedirector.getInstance().setEnabled(errEnabled);
		}
		PerformanceLogger.stop(getCompilerId(), getUmlDocument().getName(), start);
	}

	@Override
	protected String getCompilerId() {		
		return "java.wrapper.compiler";
	}	

	private void buildWrapperJar() throws IOException, ParserConfigurationException, SAXException, TransformerException {
		File folder = getUmlDocument().getDocumentWorkingFolder();
		ArrayList<String> sources = createSources(getUmlDocument());
		// With no source folder containing Java files, nothing is built and no build.xml is
		// written.
		if (sources.size() > 0) {
			File wrapperFolder = new File(folder, "wrapper");
			File buildFile = new File(wrapperFolder, "build.xml");
			// The build.xml is written anew each time, so its src entries are this build's sources.
			copyBuildFile(buildFile, sources);

			// Every compilable object runs the same build file with the same jar name and release
			// folder; only the classpath differs, taken from that object's jar files.
			for (CompilableObject compilableObject : getCompilableObjects()) {
				Properties properties = new Properties();
				String classpath = createClasspath(compilableObject.getJarfiles());
				properties.setProperty("classpath", classpath);
				properties.setProperty("jarfile", "wrapper.jar");
				
				File releaseFolder = new File(folder, "wrapper/lib");
				properties.setProperty("release.folder", releaseFolder.getAbsolutePath());
				properties.setProperty("sources", sources);

				try {
					Logging.logger.info("using the classloader " + getClass().getClassLoader() + " to load 'ch.e2e.ant.AntStarter'");
					Logging.logger.info("classpath = " + classpath);
					getClass().getClassLoader().loadClass("ch.e2e.ant.AntStarter");
				}
				catch (ClassNotFoundException e) {
				}
				
				AntStarter.getInstance().start(buildFile, properties);
			}
		}
	}
	
	private ArrayList<String> createSources(UmlDocument umlDocument) {
		ArrayList<String> sources = new ArrayList<String>();
		
		addDocumentSourcefolders(umlDocument, sources, new ArrayList<String>());
		
		return sources;
	}

	/**
	 * Depth-first over included documents: the document's own wrapper/src is added first if it
	 * holds at least one .java file, and checkedDocuments keeps any document from being visited
	 * twice, even when includes form a cycle.
	 */
	private void addDocumentSourcefolders(UmlDocument umlDocument, ArrayList<String> sources, ArrayList<String> checkedDocuments) {
		checkedDocuments.add(umlDocument.getUniqueId());
		
		File sourceFolder = new File(umlDocument.getDocumentWorkingFolder(), "wrapper/src");
		if (sourceFolder.exists() && (FileUtilities.getFileList(sourceFolder, javaFileFilter, true).length > 0)) {
			sources.add(sourceFolder.getAbsolutePath());
		}
		for (String id : umlDocument.getDocumentInfo().getDependsFile().getIncludesFiles().keySet()) {
			if (!checkedDocuments.contains(id)) {
				addDocumentSourcefolders(getUmlDocumentFactory().getUmlDocumentById(id), sources, checkedDocuments);
			}
		}
	}	

	/**
	 * The template location comes from the wrapper.buildfile property; src entries are added only
	 * when the template has exactly one javac element, otherwise it is written unchanged.
	 */
	private void copyBuildFile(File buildFile, ArrayList<String> sources) throws IOException, ParserConfigurationException, SAXException, TransformerException {
		String buildFileTemplate = getProperty("wrapper.buildfile");
		Document document = DomUtilities.parseFromClasspath(buildFileTemplate, false, false, false);
		NodeList javacElements = document.getDocumentElement().getElementsByTagName("javac");
		if ((javacElements != null) && (javacElements.getLength() == 1)) {
			Element javacElement = (Element) javacElements.item(0);
			Element src;
			for (String s : sources) {
				src = document.createElement("src");
				src.setAttribute("path", s);
				javacElement.appendChild(src);
			}
		}
		DomUtilities.serialize(buildFile, document, true);
	}
	
	/*
	 * Creates the class path from the add-on jar and the existing jar files
	 * of the jar folder.
	 */
	private String createClasspath(String[] jarfiles) throws JarfileNotFoundException {
		File jarfile;
		String pathSeparator = System.getProperty("path.separator", ";");
		
		// get the bridge jar to be included in the class path.
		String addonPath = JavaAddOn.class.getProtectionDomain().getCodeSource().getLocation().getPath();

		// The raw URL path set above stays as the fallback when the URL cannot be turned into a
		// URI.
		try
		{
			// The code source location is a URL, so escapes such as %20 must be decoded before the
			// path is used as a file name.
			addonPath = new File(JavaAddOn.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath();
		} catch (URISyntaxException e) {
			e.printStackTrace();
		}

		// Each entry is followed by the separator, so the result ends with one, and missing jars
		// are skipped: with separator ':' and only a.jar of a.jar and b.jar present, the result is
		// "<addon>:<jarfolder>/a.jar:".
		StringBuilder classpath = new StringBuilder(addonPath).append(pathSeparator);

		File jarfileFolder = getUmlDocument().getSettings().getJarFolder();
		for (String jarfileName : jarfiles) {
			jarfile = new File(jarfileFolder, jarfileName);
			if (jarfile.exists()) {
				classpath.append(jarfile.getAbsolutePath()).append(pathSeparator);
			}
		}
		return (classpath.toString());
	}

	@Override
	public String toString() {
		return "javaWrapperCompile";
	}	
}
