/*
 * Fills placeholders in selected angular workspace files copied from their template resources,
 * such as package.json, angular.json, component and module sources, index.html and Dockerfile.
 * Values come from the project.xml document, from the environment and from the name parts in the
 * file's path. A form or process project has a module name; a task project also has an
 * intermediate (process) name, and its user task part is read to find its form. The source set and
 * the substitutions follow the same rule, so the user task part is read only when it was declared
 * as a source.
 */
package ch.e2e.builder.compiler.build.tasks.model.model2angular;

import ch.e2e.builder.compiler.build.tasks.constants.Files;
import ch.e2e.builder.compiler.build.tasks.model.SubstitutionTask;
import ch.e2e.builder.compiler.build.tasks.source.JsonDocumentSource;
import ch.e2e.builder.compiler.build.tasks.source.SourceFactory;
import ch.e2e.builder.compiler.document.json.bpmn.BpmnUserTask;
import ch.e2e.builder.compiler.document.json.xuml.XumlProject;
import ch.e2e.builder.compiler.utils.EnvUtils;
import ch.e2e.builder.compiler.utils.StringUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class AngularSubstitutionFromBase extends SubstitutionTask {

	public static Boolean select(String id) {
		return id.startsWith("angular/") && (id.endsWith("ng-package.json") || id.endsWith("package.json") || id.endsWith("angular.json")
			|| id.endsWith("index.html") || id.endsWith(".component.ts") || id.endsWith(".module.ts") || id.endsWith("public-api.ts")
			|| id.endsWith("proxy.conf.json") || id.endsWith("Dockerfile") || id.endsWith("README.md") || id.endsWith(".npmrc"));
	}

	public AngularSubstitutionFromBase(SourceFactory sourceFactory, String id) {
		super(sourceFactory, id);
	}

	@Override
	protected String getSourceId() {
		return AngularHelper.getBaseResourceId(getId());
	}

	@Override
	protected Set<String> getSourceSet() {
		final Set<String> set = new HashSet<String>();
		set.add(getSourceId());
		set.add("project.xml");
		final String moduleName = getModuleName();
		final String intermediateName = getIntermediateName();
		// Both names are set only for task projects, which is the only case where getSubstitutions
		// calls getFormName.
		if (!moduleName.equals("") && !intermediateName.equals(""))
			set.add(Files.bpmn_PROCESS__TASK_userTask_bpmnPart_xml(intermediateName, moduleName));
		return set;
	}

	String getAngularProjectName() {
		return AngularHelper.extractAngularProjectName(getId());
	}

	String getIntermediateName() {
		return AngularHelper.extractIntermediateName(getAngularProjectName());
	}

	String getModuleName() {
		return AngularHelper.extractModuleName(getAngularProjectName());
	}

	String getFormName() {
		final JsonDocumentSource source = (JsonDocumentSource) getSource(Files.bpmn_PROCESS__TASK_userTask_bpmnPart_xml(getIntermediateName(), getModuleName()));
		final BpmnUserTask userTask = source.getJsonDocument(BpmnUserTask.class);
		if (userTask.getExtensionElements() != null && userTask.getExtensionElements().getForm() != null) {
			final String formName = userTask.getExtensionElements().getForm().getForm();
			// Gives the text between "/" and ".form.json#" in the form reference; it gives "" when
			// the task has no extension elements or no form.
			return StringUtils.substringBetween(formName, "/", ".form.json#");
		}
		return "";
	}

	@Override
	protected Map<String, String> getSubstitutions() {
		final Map<String, String> substitutions = new HashMap<String, String>();
		final JsonDocumentSource source = (JsonDocumentSource) getSource("project.xml");
		final XumlProject projectDocument = source.getJsonDocument(XumlProject.class);
		final String projectName = projectDocument.getName();
		final String intermediateName = getIntermediateName();
		final String moduleName = getModuleName();
		// Environment values take precedence, and the given defaults apply when a variable is
		// unset; in that case the access token is empty.
		substitutions.put("placeholder.system.endpoint", EnvUtils.get("SYSTEM_ENDPOINT", "vagrantguest"));
		substitutions.put("placeholder.system.prefix", EnvUtils.get("SYSTEM_PREFIX", "pas"));
		substitutions.put("placeholder.gitlab.access.token", EnvUtils.get("GITLAB_ACCESS_TOKEN", ""));
		substitutions.put("placeholder.project.name", projectName);
		// A proxy port that is set and not 0 makes the base href "/<project name>" and fills in
		// the port; otherwise the base href is "." and the port is empty.
		substitutions.put("placeholder.project.base.href", projectDocument.getProxyPort() != null && projectDocument.getProxyPort() != 0 ? "/" + projectName : ".");
		substitutions.put("placeholder.project.version", projectDocument.getVersion());
		substitutions.put("placeholder.project.proxyPort", projectDocument.getProxyPort() != null && projectDocument.getProxyPort() != 0 ? projectDocument.getProxyPort().toString() : "");
		// These builders turn spaces and "-" in the name into "_", so "My App" gives
		// "My_App-main".
		substitutions.put("placeholder.angular.main.project.name", AngularHelper.getMainProjectName(projectName));
		substitutions.put("placeholder.angular.library.project.name", AngularHelper.getLibraryProjectName(projectName));
		// For "P-Check-Review-task" the module is "Review" and the intermediate "Check", giving
		// process "P-Check-process" and task "P-Check-Review-task". For "P-Claim-form" only the
		// module "Claim" is set.
		if (!moduleName.equals("")) {
			substitutions.put("placeholder.angular.module.name", moduleName);
			substitutions.put("placeholder.angular.form.project.name", AngularHelper.getFormProjectName(projectName, moduleName));
			if (!intermediateName.equals("")) {
				substitutions.put("placeholder.angular.form-dependency.project.name", AngularHelper.getFormProjectName(projectName, getFormName()));
				substitutions.put("placeholder.angular.process.project.name", AngularHelper.getProcessProjectName(projectName, intermediateName));
				substitutions.put("placeholder.angular.task.project.name", AngularHelper.getTaskProjectName(projectName, intermediateName, moduleName));
			}
			else
				substitutions.put("placeholder.angular.process.project.name", AngularHelper.getProcessProjectName(projectName, moduleName));
		}
		return substitutions;
	}

}
