/*
 * Turns an XML model into a plain output file at the same path without the trailing .xml, using
 * the model.xml2Txt transformer with one source. Three static selectors decide which ids this task
 * handles: certain JSON files, certain Angular TypeScript files and every .txt file. They build
 * regular expressions by passing the group (.*) as project name parts into the AngularHelper and
 * Files/Folders path helpers, so any project name matches.
 */
package ch.e2e.builder.compiler.build.tasks.model.xml2Txt;

import ch.e2e.builder.compiler.build.tasks.XSLTTask;
import ch.e2e.builder.compiler.build.tasks.constants.Files;
import ch.e2e.builder.compiler.build.tasks.constants.Folders;
import ch.e2e.builder.compiler.build.tasks.model.model2angular.AngularHelper;
import ch.e2e.builder.compiler.build.tasks.source.SourceFactory;

import java.util.HashSet;
import java.util.Set;

public class Xml2TxtTask extends XSLTTask {

	/**
	 * Project names are wildcards, so the translations JSON of any main project and security.json
	 * in any process project's guards folder match. The three fixed Angular configuration files
	 * also match.
	 */
	public static Boolean selectJSON(String id) {
		return id.endsWith("css.json")
				|| id.matches(Files.angular_projects_PROJECT_src_assets_i18n__LANGUAGE_json(AngularHelper.getMainProjectName("(.*)"), "translations"))
				|| id.matches(Folders.angular_projects_PROJECT_src_lib_guards_(AngularHelper.getProcessProjectName("(.*)", "(.*)")) + "security.json")
				|| id.equals("angular/package.json")
				|| id.equals("angular/angular.json")
				|| id.equals("angular/tsconfig.json");
	}
	
	/**
	 * Every match must end in .ts and also fit one of the Angular path patterns below.
	 */
	public static Boolean selectTS(String id) {
		return id.endsWith(".ts") && (
				id.matches(Files.angular_projects_PROJECT_src_app__app_routing_module_ts(AngularHelper.getMainProjectName("(.*)")))
				|| id.matches(Folders.angular_projects_PROJECT_src_lib(AngularHelper.getProcessProjectName("(.*)", "(.*)")) + "/components/process/" + "instanceList.ts")
				|| id.matches(Files.angular_projects_PROJECT_src_lib__process_routing_module_ts(AngularHelper.getProcessProjectName("(.*)", "(.*)")))
				|| id.matches(Folders.angular_projects_PROJECT(AngularHelper.getLibraryProjectName("(.*)")) + "/" + "(.*)") 
					&& !id.matches(Folders.angular_projects_PROJECT_src_lib_utils(AngularHelper.getLibraryProjectName("(.*)")) + "/" + "(.*)")
				|| id.matches(Files.angular_projects_PROJECT_src_lib__form_component_ts(AngularHelper.getFormProjectName("(.*)", "(.*)")))
				|| id.matches(Files.angular_projects_PROJECT_src_lib__task_component_ts(AngularHelper.getTaskProjectName("(.*)", "(.*)", "(.*)")))
				|| id.matches(Files.angular_projects_PROJECT_src_app_services__form_service_ts(AngularHelper.getMainProjectName("(.*)")))
				|| id.matches(Files.angular_projects_PROJECT_src_app__libraries_module_ts(AngularHelper.getMainProjectName("(.*)")))
				);
	}

	public static Boolean selectTXT(String id) {
		return id.endsWith(".txt");
	}

	public Xml2TxtTask(SourceFactory sourceFactory, String id) {
		super(sourceFactory, id);
	}

	@Override
	protected String getDestinationFileExtension() {
		// Empty, so the destination id keeps its own extension, such as .json, .ts or .txt.
		return "";
	}

	@Override
	protected String getTransformerId() {
		return "model.xml2Txt";
	}

	@Override
	protected Set<String> getSourceSet() {
		Set<String> result = new HashSet<>();
		// With nothing stripped, the source is the destination plus .xml. For example,
		// angular/tsconfig.json is produced from angular/tsconfig.json.xml.
		result.add(getDestinationFilePathWithoutExtension() + ".xml");
		return result;
	}

	@Override
	protected boolean isSingleSource() {
		return true;
	}

}
