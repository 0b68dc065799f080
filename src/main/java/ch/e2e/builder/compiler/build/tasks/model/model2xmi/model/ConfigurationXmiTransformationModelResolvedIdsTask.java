/*
 * Resolves ids in the configuration service transformation model against more UML modules than the
 * base class supplies. These are the project's security module, the xuml base module and one
 * service module for each BPMN file. The project name comes from "project.xml", which is added to
 * the source set because both getModuleId and getDependingModules read it through the source
 * factory.
 */
package ch.e2e.builder.compiler.build.tasks.model.model2xmi.model;

import ch.e2e.builder.compiler.build.tasks.constants.Files;
import ch.e2e.builder.compiler.build.tasks.model.model2xmi.Model2XmiTaskHelper;
import ch.e2e.builder.compiler.build.tasks.model.model2xmi.XmiTransformationModelResolveIdsTask;
import ch.e2e.builder.compiler.build.tasks.model.model2xmi.bpmn.BPMNTaskHelper;
import ch.e2e.builder.compiler.build.tasks.source.JsonDocumentSource;
import ch.e2e.builder.compiler.build.tasks.source.SourceFactory;
import ch.e2e.builder.compiler.document.json.xuml.XumlProject;
import ch.e2e.builder.compiler.uml.Helpers;
import ch.e2e.builder.compiler.uml.Module;

import java.io.File;
import java.util.Arrays;
import java.util.Map;
import java.util.Set;

public class ConfigurationXmiTransformationModelResolvedIdsTask extends XmiTransformationModelResolveIdsTask
{

	public static Boolean select(String id)
	{
		return id.endsWith(".configuration.service.xmiTransformationModel.rId.xml");
	}

	public ConfigurationXmiTransformationModelResolvedIdsTask(SourceFactory sourceFactory, String id)
	{
		super(sourceFactory, id);
	}

	/**
	 * Also used by ConfigurationServiceComponentTask, so the module id stays the same in both
	 * places.
	 */
	public static String createConfigurationModuleId(String name)
	{
		return name + ".configuration.service.xml";
	}

	@Override
	protected Map<String, Module> getDependingModules()
	{
		// The map from the base class is extended, and the puts below replace any entry that
		// already has the same key.
		Map<String, Module> modules = super.getDependingModules();

		Helpers helpers = new Helpers();
		
		String projectName = ((JsonDocumentSource) getSourceFactory().getSource("project.xml")).getJsonDocument(XumlProject.class).getName();
		
		// Keys are paths relative to the work folder, and each value is the module loaded from
		// that file under its own module id.
		modules.put(Files.uml__PROJECTNAME_security_xml(projectName), helpers.getModuleFactory().getModule(new File(getSourceFactory().getWorkFolder(), Files.uml__PROJECTNAME_security_xml(projectName)), BPMNTaskHelper.createSecurityModuleId(projectName)));
		modules.put("uml/xuml_base.xml", helpers.getModuleFactory().getModule(new File(getSourceFactory().getWorkFolder(), "uml/xuml_base.xml"), Model2XmiTaskHelper.xumlBaseModuleId));
		
		File[] bpmnFolderContent = new File(getSourceFactory().getProjectFolder(), "bpmn").listFiles();

		// listFiles returns null when there is no bpmn folder, and then no service modules are
		// added.
		if (bpmnFolderContent != null) {
			Arrays.stream(bpmnFolderContent)
					.filter(file -> file.getName().endsWith(".bpmn.json"))
					.map(file -> file.getName().replace(".bpmn.json", ""))
					.forEach(bpmnName -> {
						// "bpmn/order.bpmn.json" yields the key "uml/order.bpmn.service.xml". Only
						// file names are matched, without a directory check.
						String moduleId = "uml/" + bpmnName + ".bpmn.service.xml";
						modules.put(moduleId, helpers.getModuleFactory().getModule(new File(getSourceFactory().getWorkFolder(), moduleId), BPMNTaskHelper.createServiceModuleId(bpmnName)));
					});
		}
		return modules;
	}

	@Override
	protected String getModuleId()
	{
		String projectName = ((JsonDocumentSource) getSourceFactory().getSource("project.xml")).getJsonDocument(XumlProject.class).getName();

		return createConfigurationModuleId(projectName);
	}

	@Override
	protected Set<String> getSourceSet()
	{
		Set<String> sourceSet = super.getSourceSet();

		// Without this entry, the getSource("project.xml") calls in this class could not depend on
		// that source being built first.
		sourceSet.add("project.xml");

		return sourceSet;
	}

}
