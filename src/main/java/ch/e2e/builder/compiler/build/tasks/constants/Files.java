/*
 * Supplies the relative paths the build uses to find its inputs and outputs, as slash-separated
 * text with no leading separator. Plain constants hold bare names and full file names. Fixed paths
 * join them with the folder constants and SEPARATOR from Folders. The static methods splice a
 * project, process, library, form or other name between a folder prefix and a file suffix. Every
 * field is a compile-time constant, so classes that read them hold the inlined text and must be
 * recompiled when a value here changes. The methods check nothing: a null argument appears as
 * "null" in the path, and an argument holding "/" adds further folder levels.
 */
package ch.e2e.builder.compiler.build.tasks.constants;

public interface Files {
    /**
     * Bare names without an extension. Several, such as angular, dataModel and library, are joined
     * into the paths and methods further down, so changing one of these values also moves every
     * path built from it.
     */
    public static final String aliases = "aliases";
    public static final String angular = "angular";
    public static final String app = "app";
    public static final String compile = "compile";
    public static final String component = "component";
    public static final String css = "css";
    public static final String config = "config";
    public static final String dataModel = "dataModel";
    public static final String de = "de";
    public static final String Dockerfile = "Dockerfile";
    public static final String en = "en";
    public static final String form = "form";
    public static final String index = "index";
    public static final String instanceList = "instanceList";
    public static final String libraries = "libraries";
    public static final String library = "library";
    /**
     * The leading underscore is part of the value and matches the prefix of the two _Overview form
     * file names below.
     */
    public static final String _Overview = "_Overview";
    public static final String main = "main";
    /**
     * The constant name ngPackage maps to the hyphenated value "ng-package", as polyfillsEs5 and
     * publicApi also map to hyphenated values; use the value, not the name, when matching files on
     * disk.
     */
    public static final String ngPackage = "ng-package";
    /**
     * The leading underscore is only needed because package is a reserved word in Java; the value
     * itself is plain "package".
     */
    public static final String _package = "package";
    public static final String polyfills = "polyfills";
    public static final String polyfillsEs5 = "polyfills-es5";
    public static final String project = "project";
    public static final String process = "process";
    public static final String proxy = "proxy";
    public static final String publicApi = "public-api";
    public static final String security = "security";
    public static final String style = "style";
    public static final String readme = "README";
    public static final String repository = "repository";
    public static final String runtime = "runtime";
    public static final String styles = "styles";
    public static final String task = "task";
    public static final String translations = "translations";
    public static final String tsconfig = "tsconfig";
    public static final String tslint = "tslint";
    public static final String vendor = "vendor";
    public static final String xmi2tab = "xmi2tab";
    public static final String xuml_base = "xuml_base";

    /**
     * These values start with a dot, which a Java identifier cannot, so the names replace it with
     * an underscore.
     */
    public static final String _gitignore = ".gitignore";
    public static final String _gitlab_ci_yml = ".gitlab-ci.yml";
    public static final String _npmrc = ".npmrc";

    /**
     * The "_Overview" prefix is part of these values, so form__PROCESS_Overview_form_xml and
     * form__PROCESS_Overview_form_json append them straight after the process name, with no
     * separator in between.
     */
    public static final String _Overview_form_json = "_Overview.form.json";
    public static final String _Overview_form_xml = "_Overview.form.xml";
    public static final String aliases_xml = "aliases.xml";
    public static final String angular_json = "angular.json";
    public static final String angular_install_npm = "angular.install.npm";
    /**
     * Used in this file only by angular__angular_zip_file_list, which appends ".file.list" to give
     * "angular/angular.zip.file.list".
     */
    public static final String angular_zip = "angular.zip";
    public static final String app_routing_module_ts = "app.routing.module.ts";
    public static final String css_json = "css.json";
    public static final String config_json = "config.json";
    public static final String dataModel_xml = "dataModel.xml";
    public static final String form_component_html = "form.component.html";
    public static final String form_component_ts = "form.component.ts";
    public static final String form_service_ts = "form.service.ts";
    public static final String index_html = "index.html";
    public static final String instanceList_ts = "instanceList.ts";
    public static final String libraries_module_ts = "libraries.module.ts";
    public static final String main_js = "main.js";
    public static final String ngPackage_json = "ng-package.json";
    public static final String package_json = "package.json";
    public static final String polyfills_js = "polyfills.js";
    public static final String polyfillsEs5_js = "polyfills-es5.js";
    public static final String process_routing_module_ts = "process.routing.module.ts";
    public static final String project_xml = "project.xml";
    public static final String proxy_conf_json = "proxy.conf.json";
    public static final String publicApi_ts = "public-api.ts";
    public static final String publicApi_d_ts = "public-api.d.ts";
    public static final String readme_md = "README.md";
    public static final String repository_uml_compile = "repository.uml.compile";
    public static final String runtime_js = "runtime.js";
    public static final String security_json = "security.json";
    public static final String security_xml = "security.xml";
    public static final String styles_js = "styles.js";
    public static final String task_component_ts = "task.component.ts";
    public static final String tsconfig_json = "tsconfig.json";
    public static final String tsconfig_lib_json = "tsconfig.lib.json";
    public static final String tsconfig_lib_prod_json = "tsconfig.lib.prod.json";
    public static final String tslint_json = "tslint.json";
    public static final String vendor_js = "vendor.js";
    public static final String xmi2tab_uml_compile = "xmi2tab.uml.compile";
    public static final String xuml_base_xml = "xuml_base.xml";

    // file relative pathes

    public static final String angular__angular_json = angular + Folders.SEPARATOR + angular_json;
    /**
     * Like the line above, each of these joins a folder name, SEPARATOR and a file name;
     * angular__angular_install_npm, for example, is "angular/angular.install.npm".
     */
    public static final String angular__angular_install_npm = angular + Folders.SEPARATOR + angular_install_npm;
    public static final String angular__angular_zip_file_list = angular + Folders.SEPARATOR + angular_zip + ".file.list";
    public static final String angular__dockerfile = angular + Folders.SEPARATOR + Dockerfile;
    /**
     * The .clean entries append ".clean" to a bare name, so this one is "angular/form.clean" and
     * the main, process and task entries follow the same pattern.
     */
    public static final String angular__form_clean = angular + Folders.SEPARATOR + form + ".clean";
    public static final String angular__gitignore = angular + Folders.SEPARATOR + _gitignore;
    public static final String angular__gitlab_ci_yml = angular + Folders.SEPARATOR + _gitlab_ci_yml;
    public static final String angular__main_clean = angular + Folders.SEPARATOR + main + ".clean";
    public static final String angular__npmrc = angular + Folders.SEPARATOR + _npmrc;
    public static final String angular__package_json = angular + Folders.SEPARATOR + package_json;
    public static final String angular__process_clean = angular + Folders.SEPARATOR + process + ".clean";
    public static final String angular__readme_md = angular + Folders.SEPARATOR + readme_md;
    public static final String angular__task_clean = angular + Folders.SEPARATOR + task + ".clean";
    public static final String angular__tsconfig_json = angular + Folders.SEPARATOR + tsconfig_json;
    public static final String angular__tslint_json = angular + Folders.SEPARATOR + tslint_json;
    /**
     * No SEPARATOR is added before config_json, because Folders.config_local already ends with
     * one: "angular/" + "config/local/" + "config.json" gives "angular/config/local/config.json".
     * Adding a separator here would double it.
     */
    public static final String angular__config_local_json = Folders.angular_ + Folders.config_local + config_json;
    /**
     * Same pattern with Folders.config_default, giving "angular/config/default/config.json".
     */
    public static final String angular__config_default_json = Folders.angular_ + Folders.config_default
            + config_json;
    /**
     * dataModel serves as both the folder and the file stem:
     * "dataModel/dataModel.classes.usages.xml".
     */
    public static final String dataModel__dataModel_classes_usages_xml = dataModel + Folders.SEPARATOR
            + dataModel + ".classes.usages.xml";
    /**
     * Folders.model_ ends with a separator, so the file part is appended directly, e.g.
     * "model/aliases.xmiTransformationModel.xml". Each .rId variant differs only by the ".rId"
     * before ".xml".
     */
    public static final String model__aliases_xmiTransformationModel_xml = Folders.model_
            + aliases + ".xmiTransformationModel.xml";
    public static final String model__aliases_xmiTransformationModel_rId_xml = Folders.model_
            + aliases + ".xmiTransformationModel.rId.xml";
    public static final String model__dataModel_xmiTransformationModel_xml = Folders.model_
            + dataModel + ".xmiTransformationModel.xml";
    public static final String model__dataModel_xmiTransformationModel_rId_xml = Folders.model_
            + dataModel + ".xmiTransformationModel.rId.xml";
    public static final String model__component_xmiTransformationModel_xml = Folders.model_
            + component + ".xmiTransformationModel.xml";
    /**
     * Yields "uml/aliases.xml"; the next three follow the same pattern with their full file names.
     */
    public static final String uml__aliases_xml = Folders.uml_ + aliases_xml;
    public static final String uml__dataModel_xml = Folders.uml_ + dataModel_xml;
    public static final String uml__security_xml = Folders.uml_ + security_xml;
    public static final String uml__xuml_base_xml = Folders.uml_ + xuml_base_xml;

    // file instances

    static String angular_dist__PROJECT_zip(String projectName) {
        // From here on, methods build paths around name arguments. This one gives
        // "angular/dist/p.zip" for "p", which sits beside, not inside, the folder that
        // Folders.angular_dist_PROJECT returns for the same name.
        return Folders.angular_dist_ + projectName + ".zip";
    }

    static String angular_dist_PROJECT__index_html(String projectName) {
        // Each angular_dist_PROJECT__ method appends SEPARATOR and a fixed file name to
        // Folders.angular_dist_PROJECT, which has no trailing separator. For "p" this gives
        // "angular/dist/p/index.html".
        return Folders.angular_dist_PROJECT(projectName) + Folders.SEPARATOR + Files.index_html;
    }

    static String angular_dist_PROJECT__main_js(String projectName) {
        return Folders.angular_dist_PROJECT(projectName) + Folders.SEPARATOR + Files.main_js;
    }

    static String angular_dist_PROJECT__package_json(String projectName) {
        return Folders.angular_dist_PROJECT(projectName) + Folders.SEPARATOR + Files.package_json;
    }

    static String angular_dist_PROJECT__polyfills_js(String projectName) {
        return Folders.angular_dist_PROJECT(projectName) + Folders.SEPARATOR + Files.polyfills_js;
    }

    static String angular_dist_PROJECT__publicApi_d_ts(String projectName) {
        return Folders.angular_dist_PROJECT(projectName) + Folders.SEPARATOR + Files.publicApi_d_ts;
    }

    static String angular_dist_PROJECT__polyfillsEs5_js(String projectName) {
        return Folders.angular_dist_PROJECT(projectName) + Folders.SEPARATOR + Files.polyfillsEs5_js;
    }

    static String angular_dist_PROJECT__runtime_js(String projectName) {
        return Folders.angular_dist_PROJECT(projectName) + Folders.SEPARATOR + Files.runtime_js;
    }

    static String angular_dist_PROJECT__styles_js(String projectName) {
        return Folders.angular_dist_PROJECT(projectName) + Folders.SEPARATOR + Files.styles_js;
    }

    static String angular_dist_PROJECT__vendor_js(String projectName) {
        return Folders.angular_dist_PROJECT(projectName) + Folders.SEPARATOR + Files.vendor_js;
    }

    static String angular_node_modules_PACKAGE__package_json(String packageName) {
        // Folders.angular_node_modules has no trailing separator, hence the two SEPARATOR joins:
        // "pkg" gives "angular/node_modules/pkg/package.json". A scoped npm package name such as
        // "@s/pkg" yields one more folder level.
        return Folders.angular_node_modules + Folders.SEPARATOR + packageName
                + Folders.SEPARATOR + package_json;
    }

    static String angular_projects__PROJECT_file_list(String projectName) {
        // Folders.angular_projects_ ends with a separator, so the suffix follows the project name
        // directly: "p" gives "angular/projects/p.file.list", a file beside the project folder.
        return Folders.angular_projects_ + projectName + ".file.list";
    }

    static String angular_projects__PROJECT_build_npm(String projectName) {
        // Likewise "p" gives "angular/projects/p.build.npm".
        return Folders.angular_projects_ + projectName + ".build.npm";
    }

    static String angular_projects_PROJECT__ngPackage_json(String projectName) {
        // Inside the project folder: "angular/projects/p/ng-package.json". The next three methods
        // differ only in the file name.
        return Folders.angular_projects_PROJECT(projectName)
                + Folders.SEPARATOR + Files.ngPackage_json;
    }

    static String angular_projects_PROJECT__package_json(String projectName) {
        return Folders.angular_projects_PROJECT(projectName)
                + Folders.SEPARATOR + Files.package_json;
    }

    static String angular_projects_PROJECT__tsconfig_lib_json(String projectName) {
        return Folders.angular_projects_PROJECT(projectName)
                + Folders.SEPARATOR + Files.tsconfig_lib_json;
    }

    static String angular_projects_PROJECT__tsconfig_lib_prod_json(String projectName) {
        return Folders.angular_projects_PROJECT(projectName)
                + Folders.SEPARATOR + Files.tsconfig_lib_prod_json;
    }

    static String angular_projects_PROJECT_src__publicApi_ts(String projectName) {
        // One level lower via Folders.angular_projects_PROJECT_src: "p" gives
        // "angular/projects/p/src/public-api.ts".
        return Folders.angular_projects_PROJECT_src(projectName)
                + Folders.SEPARATOR
                + Files.publicApi_ts;
    }

    static String angular_projects_PROJECT_src_app__app_routing_module_ts(String projectName) {
        // "p" gives "angular/projects/p/src/app/app.routing.module.ts"; the two methods below put
        // css.json and libraries.module.ts in the same folder.
        return Folders.angular_projects_PROJECT_src_app(projectName)
                + Folders.SEPARATOR
                + Files.app_routing_module_ts;
    }

    static String angular_projects_PROJECT_src_app__css_json(String projectName) {
        return Folders.angular_projects_PROJECT_src_app(projectName)
                + Folders.SEPARATOR
                + css_json;
    }

    static String angular_projects_PROJECT_src_app__libraries_module_ts(String projectName) {
        return Folders.angular_projects_PROJECT_src_app(projectName)
                + Folders.SEPARATOR
                + libraries_module_ts;
    }

    static String angular_projects_PROJECT_src_app_services__form_service_ts(String projectName) {
        // "p" gives "angular/projects/p/src/app/services/form.service.ts".
        return Folders.angular_projects_PROJECT_src_app_services(projectName)
                + Folders.SEPARATOR
                + form_service_ts;
    }

    static String angular_projects_PROJECT_src_lib__form_component_html(String projectName) {
        // The lib folder sits beside app under src: "p" gives
        // "angular/projects/p/src/lib/form.component.html". form.component.ts and
        // task.component.ts below use the same folder.
        return Folders.angular_projects_PROJECT_src_lib(projectName)
                + Folders.SEPARATOR
                + form_component_html;
    }

    static String angular_projects_PROJECT_src_lib__form_component_ts(String projectName) {
        return Folders.angular_projects_PROJECT_src_lib(projectName)
                + Folders.SEPARATOR
                + form_component_ts;
    }

    static String angular_projects_PROJECT_src_lib__task_component_ts(String projectName) {
        return Folders.angular_projects_PROJECT_src_lib(projectName)
                + Folders.SEPARATOR
                + task_component_ts;
    }

    static String angular_projects_PROJECT_src_assets_i18n__LANGUAGE_json(String project, String language) {
        // The project argument picks the folder and the language argument becomes the file stem,
        // with the i18n part taken from Folders.assets_i18n. ("p", "de") gives
        // "angular/projects/p/src/assets/i18n/de.json". The language is not checked against the de
        // and en constants above.
        return Folders.angular_projects_PROJECT_src(project) + Folders.SEPARATOR
                + Folders.assets_i18n + Folders.SEPARATOR + language + ".json";
    }

    static String form__FORM_form_xml(String form) {
        // Not under angular: "f" gives "form/f.form.xml".
        return Folders.form_ + form + ".form.xml";
    }

    static String angular_projects_PROJECT_src_lib__MODULE_module_ts(String projectName, String moduleName) {
        // The module name becomes the file stem: ("p", "m") gives
        // "angular/projects/p/src/lib/m.module.ts". The service method further down uses
        // ".service.ts" in the same way.
        return Folders.angular_projects_PROJECT_src_lib(projectName)
                + Folders.SEPARATOR + moduleName + ".module.ts";
    }

    static String angular_projects_PROJECT_src_lib__process_routing_module_ts(String projectName) {
        return Folders.angular_projects_PROJECT_src_lib(projectName)
                + Folders.SEPARATOR
                + Files.process_routing_module_ts;
    }

    static String angular_projects_PROJECT_src_lib__SERVICE_service_ts(String projectName, String serviceName) {
        return Folders.angular_projects_PROJECT_src_lib(projectName)
                + Folders.SEPARATOR + serviceName + ".service.ts";
    }

    // bpmn xmi-extract files

    static String bpmn__PROCESS_bpmn_xml(String process) {
        // The process name is the file stem directly under bpmn: "x" gives "bpmn/x.bpmn.xml".
        return Folders.bpmn_ + process + ".bpmn.xml";
    }

    static String bpmn_PROCESS__TASK_userTask_bpmnPart_xml(String process, String task) {
        // Here the process name is a folder and the task name is a file stem: ("x", "t") gives
        // "bpmn/x/t.userTask.bpmnPart.xml". The boundary-event variant below differs only in its
        // suffix.
        return Folders.bpmn_
                + process
                + Folders.SEPARATOR
                + task
                + ".userTask.bpmnPart.xml";
    }

    static String bpmn_PROCESS__TASK_boundaryEvent_bpmnPart_xml(String process, String task) {
        return Folders.bpmn_
                + process
                + Folders.SEPARATOR
                + task
                + ".boundaryEvent.bpmnPart.xml";
    }

    static String bpmn__PROCESS_class_xml(String process) {
        // The remaining bpmn__PROCESS methods keep the layout of bpmn__PROCESS_bpmn_xml and differ
        // only in suffix; the next one, for example, gives "bpmn/x.class.xmiPart.xml".
        return Folders.bpmn_ + process + ".class.xml";
    }

    static String bpmn__PROCESS_class_xmiPart_xml(String process) {
        return Folders.bpmn_ + process + ".class.xmiPart.xml";
    }

    static String bpmn__PROCESS_bpmn_xmiTransformationModels_xml(String process) {
        return Folders.bpmn_ + process + ".bpmn.xmiTransformationModels.xml";
    }

    static String bpmn__PROCESS_bpmn_abstract_xmiTransformationModel_xml(String process) {
        return Folders.bpmn_ + process + ".bpmn.abstract.xmiTransformationModel.xml";
    }

    static String bpmn__PROCESS_bpmn_abstract_xmiTransformationModel_rId_xml(String process) {
        return Folders.bpmn_ + process + ".bpmn.abstract.xmiTransformationModel.rId.xml";
    }

    static String bpmn__PROCESS_bpmn_implementation_xmiTransformationModel_xml(String process) {
        return Folders.bpmn_ + process + ".bpmn.implementation.xmiTransformationModel.xml";
    }

    static String bpmn__PROCESS_bpmn_implementation_xmiTransformationModel_rId_xml(String process) {
        return Folders.bpmn_ + process + ".bpmn.implementation.xmiTransformationModel.rId.xml";
    }

    static String bpmn__PROCESS_bpmn_service_xmiTransformationModel_rId_xml(String process) {
        return Folders.bpmn_ + process + ".bpmn.service.xmiTransformationModel.rId.xml";
    }

    static String form__PROCESS_Overview_form_xml(String process) {
        // No separator goes between the process name and "_Overview.form.xml": "x" gives
        // "form/x_Overview.form.xml", and the JSON variant gives "form/x_Overview.form.json".
        return Folders.form_ + process + Files._Overview_form_xml;
    }

    static String form__PROCESS_Overview_form_json(String process) {
        return Folders.form_ + process + Files._Overview_form_json;
    }

    static String idl__IDL_idl_xml(String idl) {
        // "i" gives "idl/i.idl.xml"; the method below gives
        // "idl/i.idl.xmiTransformationModel.xml".
        return Folders.idl_ + idl + ".idl.xml";
    }

    static String idl__IDL__idl_xmiTransformationModel_xml(String idl) {
        return Folders.idl_ + idl + ".idl.xmiTransformationModel.xml";
    }

    static String libs_LIBRARY__library_descriptor_json(String library) {
        // The file name uses the fixed constant library, not the argument: "L" gives
        // "libs/L/library.descriptor.json". The expanded-descriptor and XML-descriptor methods
        // below share that folder and stem.
        return Folders.libs_ + library + Folders.SEPARATOR + Files.library + ".descriptor.json";
    }

    static String libs_LIBRARY__library_expanded_descriptor_json(String library) {
        return Folders.libs_ + library + Folders.SEPARATOR + Files.library
                + ".expanded.descriptor.json";
    }

    static String libs_LIBRARY__library_descriptor_xml(String library) {
        return Folders.libs_ + library + Folders.SEPARATOR + Files.library + ".descriptor.xml";
    }

    static String libs_LIBRARY__LIBRARY_library_components_xml(String library) {
        // Unlike the descriptor methods, this one uses the library name twice, as folder and as
        // stem: "L" gives "libs/L/L.library.components.xml". The IDL JSON method below follows the
        // same layout.
        return Folders.libs_ + library + Folders.SEPARATOR
                + library + ".library.components.xml";
    }

    static String libs_LIBRARY__LIBRARY_library_idl_json(String library) {
        return Folders.libs_ + library + Folders.SEPARATOR
                + library + ".library.idl.json";
    }

    static String libs__LIBRARY_library_zip_file_list(String library) {
        // Directly under libs, beside the library folder: "libs/L.library.zip.file.list". The
        // library.xlib, lrep and library.xml methods below use the same layout.
        return Folders.libs_ + library + ".library.zip.file.list";
    }

    static String libs_LIBRARY_library_xlib(String library) {
        return Folders.libs_ + library + ".library.xlib";
    }

    static String libs__LIBRARY_lrep(String library) {
        return Folders.libs_ + library + ".lrep";
    }

    static String angular_libraries__LIBRARY_tgz(String library) {
        // Folders.angular_libraries has no trailing separator, so one is added: "L" gives
        // "angular/libraries/L.tgz".
        return Folders.angular_libraries + Folders.SEPARATOR + library + ".tgz";
    }

    static String libs__LIBRARY_library_xml(String library) {
        return Folders.libs_ + library + ".library.xml";
    }

    static String libs_LIBRARY__LIBRARY_library_lrep_idl_xml(String library) {
        // "L" gives "libs/L/L.library.lrep.idl.xml"; the transformation-model method below keeps
        // the same folder-and-stem layout.
        return Folders.libs_ + library + Folders.SEPARATOR + library
                + ".library.lrep.idl.xml";
    }

    static String libs_LIBRARY__LIBRARY_library_xmiTransformationModel_xml(String library) {
        return Folders.libs_ + library + Folders.SEPARATOR + library
                + ".library.xmiTransformationModel.xml";
    }

    static String libs_LIBRARY_forms__FORM_library_form_xml(String library, final String form) {
        // Folders.forms_ ends with a separator, so ("L", "f") gives
        // "libs/L/forms/f.library.form.xml".
        return Folders.libs_ + library + Folders.SEPARATOR + Folders.forms_ + form
                + ".library.form.xml";
    }

    static String model__NAME_xmiTransformationModel_rId_xml(String name) {
        // "n" gives "model/n.xmiTransformationModel.rId.xml", so passing "aliases" or "dataModel"
        // returns the same text as the matching model__ .rId constant above. The two project .rId
        // methods below insert ".configuration.service" or ".security" before that suffix.
        return Folders.model_ + name + ".xmiTransformationModel.rId.xml";
    }

    static String model__PROJECTNAME_configuration_service_components_xml(String projectName) {
        return Folders.model_ + projectName + ".configuration.service.components.xml";
    }

    static String model__PROJECTNAME_configuration_service_xmiTransformationModel_rId_xml(String projectName) {
        return Folders.model_ + projectName + ".configuration.service.xmiTransformationModel.rId.xml";
    }

    static String model__PROJECTNAME_security_xmiTransformationModel_rId_xml(String projectName) {
        return Folders.model_ + projectName + ".security.xmiTransformationModel.rId.xml";
    }

    static String modules__MODULENAME_module_xmiTransformationModel_rId_xml(String moduleName) {
        // "m" gives "modules/m.module.xmiTransformationModel.rId.xml".
        return Folders.modules_ + moduleName + ".module.xmiTransformationModel.rId.xml";
    }

    static String modules__MODULENAME__dataModel(String moduleName) {
        // The result has no extension and ends in the bare name dataModel: "m" gives
        // "modules/m/dataModel".
        return Folders.modules_ + moduleName + Folders.SEPARATOR + dataModel;
    }

    static String uml__PROJECTNAME_xml(String projectName) {
        // "p" gives "uml/p.xml". The methods below put ".configuration.service",
        // ".bpmn.implementation", ".bpmn.service" or ".security" before ".xml".
        return Folders.uml_ + projectName + ".xml";
    }

    static String uml__PROJECTNAME_configuration_service_xml(String projectName) {
        return Folders.uml_ + projectName + ".configuration.service.xml";
    }

    static String uml__PROCESS_bpmn_implementation_xml(String process) {
        return Folders.uml_ + process + ".bpmn.implementation.xml";
    }

    static String uml__PROCESS_bpmn_service_xml(String process) {
        return Folders.uml_ + process + ".bpmn.service.xml";
    }

    static String uml__PROJECTNAME_security_xml(String projectName) {
        return Folders.uml_ + projectName + ".security.xml";
    }

    static String uml_imports__PROCESS_bpmn_import_xml(String process) {
        // Folders.uml_imports_ carries the trailing separator: "x" gives
        // "uml/imports/x.bpmn.import.xml".
        return Folders.uml_imports_ + process + ".bpmn.import.xml";
    }
}
