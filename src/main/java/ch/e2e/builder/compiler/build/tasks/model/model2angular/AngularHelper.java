/*
 * Holds the naming rules that tie model names to Angular project names and to template resource
 * paths. Model names are normalised so that they contain no "-". Dash-joined project names such as
 * "<project>-<process>-<task>-task" can therefore be split apart again by the extract methods.
 * getBaseResourceId uses that split to turn a concrete workspace path back into a template path
 * with __PROJECT_NAME__, __INTERMEDIATE_NAME__ and __MODULE_NAME__ placeholders. The file-walk
 * helpers search the project folder and skip its work folder.
 */
package ch.e2e.builder.compiler.build.tasks.model.model2angular;

import ch.e2e.builder.compiler.build.tasks.source.SourceFactory;
import ch.e2e.builder.compiler.document.json.xuml.XumlProject;
import ch.e2e.builder.compiler.tools.CompilerConstants;
import ch.e2e.builder.compiler.utils.StringUtils;

import java.io.IOException;
import java.nio.file.FileVisitResult;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class AngularHelper {

	public static final String SOURCE_TEMPLATE_ANGULAR = CompilerConstants.SOURCE_TEMPLATE_RESOURCE_BASE_PATH + "angular/";

	public static final String PROJECT_NAME_PATH_PLACEHOLDER = "__PROJECT_NAME__";
	public static final String INTERMEDIATE_NAME_PATH_PLACEHOLDER = "__INTERMEDIATE_NAME__";
	public static final String MODULE_NAME_PATH_PLACEHOLDER = "__MODULE_NAME__";

	public static final String NAME_DELIMITER = "-";

	public static final String LIBRARY_PROJECT_SUFFIX = "-library";
	public static final String MAIN_PROJECT_SUFFIX = "-main";

	public static final String FORM_PROJECT_SUFFIX = "-form";
	public static final String PROCESS_PROJECT_SUFFIX = "-process";
	public static final String TASK_PROJECT_SUFFIX = "-task";

	/**
	 * True when generateApplication is "always", in any letter case. Also true when it is
	 * "ifforms" and a ".form.json" file exists under projectPath, outside its work folder. A walk
	 * error gives false.
	 */
	public static boolean isAngularApp(Path projectPath, XumlProject projectDocument) {
		try {
			// always, or only if the project contains a form
			if (projectDocument.getApplication().getGenerateApplication().toLowerCase()
				.equals("always") || (projectDocument.getApplication()
					.getGenerateApplication().toLowerCase().equals("ifforms")
					&& !getSourceFileNames(projectPath, ".form.json").isEmpty()))
				return true;
		}
		catch (IOException ignore) {
			// in case of exception -> not an angular application
		}
		return false;
	}

	public static String getAngularProjecName(String projectName) {
		// Each single "-" or space becomes "_", so "Check claim-v2" gives "Check_claim_v2"; the
		// result never contains NAME_DELIMITER.
		return projectName.replaceAll("[- ]{1}", "_");
	}

	/**
	 * The model name whose Angular name is angularName: the name, less suffix, of the first file
	 * under the project folder (outside its work folder) that ends in suffix and whose name
	 * getAngularProjecName turns into angularName; angularName itself when there is none. For
	 * example "Check_claim" and ".bpmn.json" give "Check claim" for bpmn/Check claim.bpmn.json.
	 */
	public static String getModelName(SourceFactory sourceFactory, String angularName, String suffix) {
		try {
			return getSourceFileNames(sourceFactory.getProjectFolder().toPath(), suffix).stream()
				.map(name -> name.substring(0, name.length() - suffix.length()))
				.filter(name -> getAngularProjecName(name).equals(angularName)).findFirst().orElse(angularName);
		}
		catch (IOException e) {
			return angularName;
		}
	}

	/**
	 * The names of the files under projectPath that end in suffix. Its work folder is not entered.
	 */
	private static List<String> getSourceFileNames(Path projectPath, String suffix) throws IOException {
		final Path workPath = projectPath.resolve(CompilerConstants.WORK_FOLDER);
		final List<String> names = new ArrayList<>();
		Files.walkFileTree(projectPath, new SimpleFileVisitor<Path>() {
			@Override
			public FileVisitResult preVisitDirectory(Path dir, BasicFileAttributes attrs) {
				// Only the exact work folder path is skipped, so files generated there are not
				// counted as sources.
				return dir.equals(workPath) ? FileVisitResult.SKIP_SUBTREE : FileVisitResult.CONTINUE;
			}

			@Override
			public FileVisitResult visitFile(Path file, BasicFileAttributes attrs) {
				if (file.getFileName().toString().endsWith(suffix)) {
					// Only the bare file name is kept, so equal names in different folders appear
					// more than once.
					names.add(file.getFileName().toString());
				}
				return FileVisitResult.CONTINUE;
			}
		});
		return names;
	}

	public static String getLibraryProjectName(String projectName) {
		return getAngularProjecName(projectName) + LIBRARY_PROJECT_SUFFIX;
	}

	public static String getMainProjectName(String projectName) {
		return getAngularProjecName(projectName) + MAIN_PROJECT_SUFFIX;
	}

	public static String getFormProjectName(String projectName, String formName) {
		// With project "My App" and form "Claim" this gives "My_App-Claim-form", which splits on
		// "-" into three parts.
		return getAngularProjecName(projectName) + NAME_DELIMITER + getAngularProjecName(formName) + FORM_PROJECT_SUFFIX;
	}

	public static String getProcessProjectName(String projectName, String processName) {
		return getAngularProjecName(projectName) + NAME_DELIMITER + getAngularProjecName(processName) + PROCESS_PROJECT_SUFFIX;
	}

	public static String getTaskProjectName(String projectName, String processName, String taskName) {
		// Gives four parts, for example "My_App-Check-Review-task"; this is the only shape
		// extractIntermediateName accepts.
		return getAngularProjecName(projectName) + NAME_DELIMITER + getAngularProjecName(processName) + NAME_DELIMITER + getAngularProjecName(taskName)
			+ TASK_PROJECT_SUFFIX;
	}

	public static String extractAngularProjectName(String id) {
		// The segment after "angular/projects/" up to the next "/", such as "P-Claim-form" in
		// "angular/projects/P-Claim-form/src/main.ts".
		return StringUtils.substringBetween(id, "angular/projects/", "/");
	}

	public static String extractProjectName(String angularProjectName) {
		final String[] names = angularProjectName.split(NAME_DELIMITER);
		// A name with no "-" carries no project part and gives "".
		if (names.length > 1)
			return names[0];
		return "";
	}

	public static String extractIntermediateName(String angularProjectName) {
		final String[] names = angularProjectName.split(NAME_DELIMITER);
		// Only names with four or more parts, the task shape, carry an intermediate (process)
		// name, held in the second part.
		if (names.length > 3)
			return names[1];
		return "";
	}

	public static String extractModuleName(String angularProjectName) {
		final String[] names = angularProjectName.split(NAME_DELIMITER);
		// Three parts, as in form and process names, hold the module in the second part; four or
		// more, as in task names, hold it in the third. Two parts, as in "-library" and "-main"
		// names, give "".
		if (names.length == 3)
			return names[1];
		else if (names.length > 3)
			return names[2];
		return "";
	}

	public static String getBaseResourceId(String id) {
		final String angularProjectName = AngularHelper.extractAngularProjectName(id);
		final String projectName = AngularHelper.extractProjectName(angularProjectName);
		final String intermediateName = AngularHelper.extractIntermediateName(angularProjectName);
		final String moduleName = AngularHelper.extractModuleName(angularProjectName);
		// Example: "angular/projects/P-Claim-form/src/x.ts" gives project "P", no intermediate
		// name and module "Claim". The path becomes
		// "angular/projects/__PROJECT_NAME__-__MODULE_NAME__-form/src/x.ts" behind the template
		// base path.
		return CompilerConstants.SOURCE_TEMPLATE_RESOURCE_BASE_PATH + replaceProjectNameInPath(id, projectName, intermediateName, moduleName);
	}

	private static String replaceProjectNameInPath(String path, String projectName, String intermediateName, String moduleName) {
		if (!projectName.equals("")) {
			// Only the first "/<project>-" is replaced, and the project name is quoted so that it
			// matches literally. The later steps match on the placeholder written here, so a name
			// is replaced only where it follows the project name.
			path = path.replaceFirst("/" + Pattern.quote(projectName) + NAME_DELIMITER, "/" + PROJECT_NAME_PATH_PLACEHOLDER + NAME_DELIMITER);

			if (!intermediateName.equals("")) {
				// For task projects the process name after the project placeholder is replaced
				// first, then the task name after both placeholders.
				path = path.replaceAll("/" + PROJECT_NAME_PATH_PLACEHOLDER + NAME_DELIMITER + intermediateName,
					"/" + PROJECT_NAME_PATH_PLACEHOLDER + NAME_DELIMITER + INTERMEDIATE_NAME_PATH_PLACEHOLDER);

				if (!moduleName.equals("")) {
					path = path.replaceAll(
						"/" + PROJECT_NAME_PATH_PLACEHOLDER + NAME_DELIMITER + INTERMEDIATE_NAME_PATH_PLACEHOLDER + NAME_DELIMITER + moduleName,
						"/" + PROJECT_NAME_PATH_PLACEHOLDER + NAME_DELIMITER + INTERMEDIATE_NAME_PATH_PLACEHOLDER + NAME_DELIMITER
							+ MODULE_NAME_PATH_PLACEHOLDER);
				}
			}
			else if (!moduleName.equals("")) {
				// For form and process projects the single module name follows the project
				// placeholder directly.
				path = path.replaceAll("/" + PROJECT_NAME_PATH_PLACEHOLDER + NAME_DELIMITER + moduleName,
					"/" + PROJECT_NAME_PATH_PLACEHOLDER + NAME_DELIMITER + MODULE_NAME_PATH_PLACEHOLDER);
			}
		}
		// With an empty project name the path comes back unchanged.
		return path;
	}

}
