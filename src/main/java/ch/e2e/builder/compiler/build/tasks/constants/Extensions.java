/*
 * Collects filename suffixes as string constants: first single dotted parts, then composite
 * suffixes built by concatenating those parts in a fixed order, roughly grouped by how many parts
 * they join. Every field is a compile-time constant, so code that reads one gets the value inlined
 * when it is compiled, and changing a value here needs those classes recompiled. The interface has
 * no methods and no state beyond these constants.
 */
package ch.e2e.builder.compiler.build.tasks.constants;

/**
 * Every field in an interface is implicitly public, static and final and must have an initializer,
 * so the explicit modifiers below change nothing.
 */
public interface Extensions {

	/**
	 * Each base value is one dot followed by a name with no further dot; the leading underscore
	 * lets Java keywords such as abstract, class, import, interface and package serve as field
	 * names.
	 */
	public static final String	_abstract						= ".abstract";
	public static final String	_actionScript					= ".actionScript";
	public static final String	_activity						= ".activity";
	public static final String	_artifact						= ".artifact";
	public static final String	_boundaryEvent					= ".boundaryEvent";
	public static final String	_bpmn							= ".bpmn";
	public static final String	_bpmnPart						= ".bpmnPart";
	public static final String	_build							= ".build";
	public static final String	_class							= ".class";
	public static final String	_classes						= ".classes";
	public static final String	_clean							= ".clean";
	public static final String	_compile						= ".compile";
	public static final String	_components						= ".components";
	public static final String	_component						= ".component";
	public static final String	_conf							= ".conf";
	public static final String	_configuration					= ".configuration";
	public static final String	_d								= ".d";
	public static final String	_descriptor						= ".descriptor";
	public static final String	_execution						= ".execution";
	public static final String	_expanded						= ".expanded";
	public static final String	_file							= ".file";
	public static final String	_form							= ".form";
	/**
	 * Unlike most base entries, .gitignore and .npmrc are whole dotfile names, and .gitlab-ci
	 * carries a hyphen; none of them holds a second dot.
	 */
	public static final String	_gitignore						= ".gitignore";
	public static final String	_gitlab_ci						= ".gitlab-ci";
	public static final String	_hash							= ".hash";
	public static final String	_html							= ".html";
	public static final String	_idl							= ".idl";
	public static final String	_implementation					= ".implementation";
	public static final String	_import							= ".import";
	public static final String	_install						= ".install";
	public static final String	_interface						= ".interface";
	public static final String	_js								= ".js";
	public static final String	_json							= ".json";
	public static final String	_lib							= ".lib";
	public static final String	_library						= ".library";
	public static final String	_list							= ".list";
	public static final String	_log							= ".log";
	public static final String	_lrep							= ".lrep";
	public static final String	_mapping						= ".mapping";
	public static final String	_md								= ".md";
	public static final String	_module							= ".module";
	public static final String	_npm							= ".npm";
	public static final String	_npmrc							= ".npmrc";
	public static final String	_package						= ".package";
	public static final String	_prod							= ".prod";
	public static final String	_property						= ".property";
	public static final String	_rId							= ".rId";
	public static final String	_routing						= ".routing";
	public static final String	_security						= ".security";
	public static final String	_service						= ".service";
	public static final String	_sources						= ".sources";
	public static final String	_symlink						= ".symlink";
	public static final String	_tgz							= ".tgz";
	public static final String	_ts								= ".ts";
	public static final String	_txt							= ".txt";
	public static final String	_uml							= ".uml";
	public static final String	_usages							= ".usages";
	public static final String	_userTask						= ".userTask";
	public static final String	_wr								= ".wr";
	public static final String	_xmiTransformationModel			= ".xmiTransformationModel";
	public static final String	_xmiTransformationModels		= ".xmiTransformationModels";
	public static final String	_xmiPart						= ".xmiPart";
	public static final String	_xlib							= ".xlib";
	public static final String	_xml							= ".xml";
	public static final String	_yml							= ".yml";
	public static final String	_zip							= ".zip";

	/**
	 * From here on each value concatenates earlier constants, so every part used must already be
	 * declared above, since an interface field initializer cannot name a later field by its simple
	 * name. Example: _actionScript + _json gives .actionScript.json.
	 */
	public static final String	_actionScript_json				= _actionScript + _json;
	public static final String	_actionScript_xml				= _actionScript + _xml;

	public static final String	_activity_json					= _activity + _json;
	public static final String	_activity_xml					= _activity + _xml;

	public static final String	_artifact_json					= _artifact + _json;
	public static final String	_artifact_xml					= _artifact + _xml;

	public static final String	_bpmn_xml						= _bpmn + _xml;
	public static final String	_bpmn_json						= _bpmn + _json;

	public static final String	_bpmnPart_xml					= _bpmnPart + _xml;
	/**
	 * This entry joins three parts even inside the mostly two-part group, giving
	 * .boundaryEvent.bpmnPart.xml; operand order is the order of the suffix, so swapping operands
	 * yields a different string.
	 */
	public static final String	_boundaryEvent_bpmnPart_xml		= _boundaryEvent + _bpmnPart + _xml;

	public static final String	_build_npm						= _build + _npm;

	public static final String	_class_xml						= _class + _xml;
	public static final String	_class_json						= _class + _json;

	public static final String	_component_ts					= _component + _ts;
	public static final String	_components_xml					= _components + _xml;

	/**
	 * Joins _d and _ts into .d.ts.
	 */
	public static final String	_d_ts							= _d + _ts;

	public static final String	_descriptor_json				= _descriptor + _json;
	public static final String	_descriptor_xml					= _descriptor + _xml;

	public static final String	_execution_json					= _execution + _json;
	public static final String	_execution_xml					= _execution + _xml;

	/**
	 * Combinations need not end in _xml or _json: _file + _list gives .file.list, and
	 * _zip_file_list further down puts .zip in front of it.
	 */
	public static final String	_file_list						= _file + _list;

	public static final String	_form_component					= _form + _component;
	public static final String	_form_json						= _form + _json;
	public static final String	_form_xml						= _form + _xml;

	public static final String	_gitlab_ci_yml					= _gitlab_ci + _yml;

	public static final String	_html_xml						= _html + _xml;

	public static final String	_idl_xml							= _idl + _xml;

	public static final String	_implementation_xml				= _implementation + _xml;

	public static final String	_import_xml						= _import + _xml;

	public static final String	_install_npm					= _install + _npm;

	public static final String	_interface_xml					= _interface + _xml;
	public static final String	_interface_json					= _interface + _json;
	public static final String	_interface_ts					= _interface + _ts;

	/**
	 * Joins two ending parts into .json.xml, so a string ending in this value also ends in the
	 * value of _xml.
	 */
	public static final String	_json_xml						= _json + _xml;

	public static final String	_library_classes_xml			= _library + _classes + _xml;
	public static final String	_library_form					= _library + _form;
	public static final String	_library_idl_json				= _library + _idl + _json;
	public static final String	_library_idl_xml				= _library + _idl + _xml;
	public static final String	_library_json					= _library + _json;
	/**
	 * Four parts here: .library, .lrep, .idl and .xml make .library.lrep.idl.xml, which also ends
	 * with the value of _idl_xml.
	 */
	public static final String	_library_lrep_idl_xml			= _library + _lrep + _idl + _xml;
	public static final String	_library_xlib					= _library + _xlib;
	public static final String	_library_xml					= _library + _xml;
	public static final String	_library_zip					= _library + _zip;

	public static final String	_log_txt						= _log + _txt;

	public static final String	_mapping_json					= _mapping + _json;
	public static final String	_mapping_xml					= _mapping + _xml;

	public static final String	_module_json					= _module + _json;
	public static final String	_module_ts						= _module + _ts;
	/**
	 * This is _module_ts with .xml appended, .module.ts.xml; _service_ts_xml and _interface_ts_xml
	 * follow the same pattern.
	 */
	public static final String	_module_ts_xml					= _module + _ts + _xml;
	public static final String	_module_xml						= _module + _xml;

	public static final String	_package_xml					= _package + _xml;
	public static final String	_package_json					= _package + _json;

	public static final String	_property_json					= _property + _json;
	public static final String	_property_xml					= _property + _xml;

	public static final String	_rId_xml							= _rId + _xml;

	/**
	 * Gives .routing.module.ts, which ends with the value of _module_ts, so any string ending in
	 * the longer suffix also ends in the shorter one.
	 */
	public static final String	_routing_module_ts				= _routing + _module + _ts;

	public static final String	_security_xml					= _security + _xml;

	public static final String	_service_ts						= _service + _ts;
	public static final String	_service_ts_xml					= _service + _ts + _xml;
	public static final String	_service_xml					= _service + _xml;

	public static final String	_ts_xml							= _ts + _xml;

	/**
	 * Gives .uml.compile, ending in .compile instead of a format part such as .xml or .json.
	 */
	public static final String	_uml_compile					= _uml + _compile;

	public static final String	_usages_xml						= _usages + _xml;

	public static final String	_wr_xml							= _wr + _xml;

	public static final String	_xmiPart_xml					= _xmiPart + _xml;

	public static final String	_xmiTransformationModel_xml		= _xmiTransformationModel + _xml;

	public static final String	_xmiTransformationModels_xml	= _xmiTransformationModels + _xml;

	/**
	 * Entries from here to the next group each join three parts, in the same left-to-right order
	 * as the resulting suffix, e.g. .abstract.xmiTransformationModel.xml.
	 */
	public static final String	_abstract_xmiTransformationModel_xml		= _abstract + _xmiTransformationModel + _xml;

	public static final String	_actionScript_xmiPart_xml					= _actionScript + _xmiPart + _xml;

	public static final String	_activity_wr_xml							= _activity + _wr + _xml;
	public static final String	_activity_xmiPart_xml						= _activity + _xmiPart + _xml;

	public static final String	_bpmn_implementation_xml					= _bpmn + _implementation + _xml;
	public static final String	_bpmn_service_xml							= _bpmn + _service + _xml;

	public static final String	_bpmn_import_xml							= _bpmn + _import + _xml;

	public static final String	_bpmn_xmiTransformationModels_xml			= _bpmn + _xmiTransformationModels + _xml;

	public static final String	_class_xmiPart_xml							= _class + _xmiPart + _xml;
	public static final String	_class_usages_xml							= _class + _usages + _xml;

	public static final String	_classes_usages_xml							= _classes + _usages + _xml;

	public static final String	_configuration_service_xml					= _configuration + _service + _xml;

	public static final String	_execution_wr_xml							= _execution + _wr + _xml;
	public static final String	_execution_xmiPart_xml						= _execution + _xmiPart + _xml;

	/**
	 * The last part is the literal ".html" instead of _html; the result, .form.component.html,
	 * equals _form_component followed by the current value of _html, but a change to _html would
	 * not reach this constant.
	 */
	public static final String	_form_component_html						= _form + _component + ".html";

	public static final String	_idl_xmiTransformationModel_xml				= _idl + _xmiTransformationModel + _xml;

	public static final String	_implementation_xmiTransformationModel_xml	= _implementation + _xmiTransformationModel + _xml;

	public static final String	_interface_xmiPart_xml						= _interface + _xmiPart + _xml;
	public static final String	_interface_ts_xml							= _interface + _ts + _xml;

	public static final String	_library_components_xml						= _library + _components + _xml;

	public static final String	_library_interface_ts						= _library + _interface + _ts;

	public static final String	_library_xmiTransformationModel_xml			= _library + _xmiTransformationModel + _xml;

	public static final String	_mapping_wr_xml								= _mapping + _wr + _xml;
	public static final String	_mapping_xmiPart_xml						= _mapping + _xmiPart + _xml;

	public static final String	_package_xmiPart_xml						= _package + _xmiPart + _xml;

	public static final String	_security_xmiTransformationModel_xml		= _security + _xmiTransformationModel + _xml;

	public static final String	_service_components_xml						= _service + _components + _xml;
	public static final String	_service_xmiTransformationModel_xml			= _service + _xmiTransformationModel + _xml;

	public static final String	_userTask_bpmnPart_xml						= _userTask + _bpmnPart + _xml;

	/**
	 * Gives .xmiTransformationModel.rId.xml, which every rId entry at the end of this interface
	 * ends with.
	 */
	public static final String	_xmiTransformationModel_rId_xml				= _xmiTransformationModel + _rId + _xml;

	/**
	 * _zip + _file + _list gives .zip.file.list, the value of _file_list with .zip in front.
	 */
	public static final String	_zip_file_list								= _zip + _file + _list;

	/**
	 * Longer combinations follow; here _bpmn + _abstract + _xmiTransformationModel + _xml gives
	 * .bpmn.abstract.xmiTransformationModel.xml, the value of _abstract_xmiTransformationModel_xml
	 * with .bpmn in front.
	 */
	public static final String	_bpmn_abstract_xmiTransformationModel_xml					= _bpmn + _abstract + _xmiTransformationModel + _xml;

	public static final String	_bpmn_implementation_xmiTransformationModel_xml				= _bpmn + _implementation + _xmiTransformationModel + _xml;

	public static final String	_bpmn_service_components_xml								= _bpmn + _service + _components + _xml;
	public static final String	_bpmn_service_xmiTransformationModel_xml					= _bpmn + _service + _xmiTransformationModel + _xml;

	public static final String	_configuration_service_components_xml						= _configuration + _service + _components + _xml;
	public static final String	_configuration_service_xmiTransformationModel_xml			= _configuration + _service + _xmiTransformationModel + _xml;

	/**
	 * This one joins three parts, .module.xmiTransformationModel.xml, and is the base that
	 * _module_xmiTransformationModel_rId_xml extends.
	 */
	public static final String	_module_xmiTransformationModel_xml							= _module + _xmiTransformationModel + _xml;

	/**
	 * Gives .library.classes.usages.xml, which ends with the values of both _classes_usages_xml
	 * and _usages_xml.
	 */
	public static final String	_library_classes_usages_xml									= _library + _classes + _usages + _xml;

	/**
	 * Each entry from here puts .rId before the final .xml of a matching xmiTransformationModel
	 * suffix declared above: .bpmn.abstract.xmiTransformationModel.xml becomes
	 * .bpmn.abstract.xmiTransformationModel.rId.xml.
	 */
	public static final String	_bpmn_abstract_xmiTransformationModel_rId_xml				= _bpmn + _abstract + _xmiTransformationModel + _rId + _xml;

	public static final String	_bpmn_implementation_xmiTransformationModel_rId_xml			= _bpmn + _implementation + _xmiTransformationModel + _rId + _xml;

	public static final String	_bpmn_service_xmiTransformationModel_rId_xml				= _bpmn + _service + _xmiTransformationModel + _rId + _xml;

	/**
	 * Gives .configuration.service.xmiTransformationModel.rId.xml, which is
	 * _configuration_service_xmiTransformationModel_xml with .rId placed before .xml.
	 */
	public static final String	_configuration_service_xmiTransformationModel_rId_xml		= _configuration + _service + _xmiTransformationModel + _rId + _xml;

	public static final String	_module_xmiTransformationModel_rId_xml						= _module + _xmiTransformationModel + _rId + _xml;

	/**
	 * Gives .security.xmiTransformationModel.rId.xml, which is
	 * _security_xmiTransformationModel_xml with .rId placed before .xml.
	 */
	public static final String	_security_xmiTransformationModel_rId_xml					= _security + _xmiTransformationModel + _rId + _xml;

}
