/*
 * Defines the folder half of the build's relative paths: SEPARATOR, bare folder names, the same
 * names with a trailing separator, a few combined prefixes, and static methods that nest to reach
 * folders inside an Angular project. Files appends file names to these values. Constants whose
 * names end in "_" end with SEPARATOR, as do config_default and config_local. The other folder
 * constants, and all methods except angular_projects_PROJECT_src_lib_guards_, end without one, so
 * callers add SEPARATOR themselves. Mixing the two forms gives a doubled or missing "/".
 */
package ch.e2e.builder.compiler.build.tasks.constants;

public interface Folders {
    /**
     * A literal "/" rather than the platform's file separator, so every path built from it uses
     * forward slashes on every system.
     */
    public static final String SEPARATOR = "/";
    public static final String aliases = "aliases";
    public static final String angular = "angular";
    public static final String app = "app";
    public static final String assets = "assets";
    public static final String bpmn = "bpmn";
    public static final String components = "components";
    public static final String config = "config";
    public static final String dataModel = "dataModel";
    /**
     * The leading underscore is only needed because default is a Java keyword; the value is plain
     * "default".
     */
    public static final String _default = "default";
    public static final String dist = "dist";
    public static final String form = "form";
    public static final String forms = "forms";
    public static final String guards = "guards";
    public static final String i18n = "i18n";
    public static final String idl = "idl";
    public static final String imports = "imports";
    public static final String lib = "lib";
    /**
     * Takes its value from Files.libraries. Both are compile-time constants, so the reference is
     * inlined, and the two interfaces referring to each other adds no initialization-order
     * dependency.
     */
    public static final String libraries = Files.libraries;
    public static final String libs = "libs";
    public static final String local = "local";
    public static final String model = "model";
    public static final String modules = "modules";
    public static final String node_modules = "node_modules";
    public static final String persisted = "persisted";
    public static final String projects = "projects";
    public static final String services = "services";
    public static final String src = "src";
    public static final String uml = "uml";
    public static final String utils = "utils";

    // folders with trailing separator

    public static final String angular_ = angular + SEPARATOR;
    /**
     * Each of these is a bare name plus SEPARATOR, e.g. "bpmn/", for appending a name directly.
     */
    public static final String assets_ = assets + SEPARATOR;
    public static final String bpmn_ = bpmn + SEPARATOR;
    public static final String config_ = config + SEPARATOR;
    public static final String dataModel_ = dataModel + SEPARATOR;
    public static final String default_ = _default + SEPARATOR;
    public static final String dist_ = dist + SEPARATOR;
    public static final String form_ = form + SEPARATOR;
    public static final String forms_ = forms + SEPARATOR;
    public static final String idl_ = idl + SEPARATOR;
    public static final String imports_ = imports + SEPARATOR;
    public static final String libs_ = libs + SEPARATOR;
    public static final String local_ = local + SEPARATOR;
    public static final String model_ = model + SEPARATOR;
    public static final String modules_ = modules + SEPARATOR;
    public static final String node_modules_ = node_modules + SEPARATOR;
    public static final String projects_ = projects + SEPARATOR;
    public static final String uml_ = uml + SEPARATOR;

    // other folders

    public static final String angular_libraries = angular_ + libraries;
    /**
     * Like angular_libraries above, this has no trailing separator: "angular/node_modules".
     */
    public static final String angular_node_modules = angular_ + node_modules;
    public static final String assets_i18n = assets_ + i18n;
    /**
     * These two end with a separator even though their names lack the trailing underscore:
     * "config/default/" and "config/local/".
     */
    public static final String config_default = config_ + _default + SEPARATOR;
    public static final String config_local = config_ + local + SEPARATOR;
    /**
     * uml_imports is "uml/imports"; uml_imports_ on the next line adds the separator.
     */
    public static final String uml_imports = uml + SEPARATOR + imports;
    public static final String uml_imports_ = uml_imports + SEPARATOR;

    /**
     * Both end with a separator, "angular/dist/" and "angular/projects/", so Files appends a name
     * plus suffix to them for files placed beside a project folder.
     */
    public static final String angular_dist_ = angular_ + dist + SEPARATOR;
    public static final String angular_projects_ = angular_ + projects + SEPARATOR;

    // parameterized folders

    static String angular_dist_PROJECT(String projectName) {
        // Returns the project folder without a trailing separator: "p" gives "angular/dist/p", the
        // same text as angular_dist_ + "p".
        return angular_ + dist + SEPARATOR + projectName;
    }

    static String angular_projects_PROJECT(String projectName) {
        // "p" gives "angular/projects/p". Each method below calls the one for its parent folder
        // and appends SEPARATOR and one folder name, so a change here moves every folder beneath
        // it.
        return angular_ + projects + SEPARATOR + projectName;
    }

    static String angular_projects_PROJECT_src(String projectName) {
        return Folders.angular_projects_PROJECT(projectName)
                + Folders.SEPARATOR
                + src;
    }

    static String angular_projects_PROJECT_src_app(String projectName) {
        return Folders.angular_projects_PROJECT_src(projectName)
                + Folders.SEPARATOR
                + app;
    }

    static String angular_projects_PROJECT_src_app_services(String projectName) {
        return Folders.angular_projects_PROJECT_src_app(projectName)
                + Folders.SEPARATOR
                + services;
    }

    static String angular_projects_PROJECT_src_lib(String projectName) {
        return Folders.angular_projects_PROJECT_src(projectName)
                + Folders.SEPARATOR
                + lib;
    }

    static String angular_projects_PROJECT_src_lib_guards_(String projectName) {
        // Unlike its siblings, this one ends with SEPARATOR, "angular/projects/p/src/lib/guards/",
        // so callers append a file name directly.
        return Folders.angular_projects_PROJECT_src_lib(projectName)
                + Folders.SEPARATOR
                + guards
                + Folders.SEPARATOR;
    }

    static String angular_projects_PROJECT_src_lib_model(String projectName) {
        return Folders.angular_projects_PROJECT_src_lib(projectName)
                + Folders.SEPARATOR
                + model;
    }

    static String angular_projects_PROJECT_src_lib_model_libs(String projectName) {
        // Two levels under lib: "p" gives "angular/projects/p/src/lib/model/libs".
        return Folders.angular_projects_PROJECT_src_lib_model(projectName)
                + Folders.SEPARATOR
                + libs;
    }

    static String angular_projects_PROJECT_src_lib_utils(String projectName) {
        return Folders.angular_projects_PROJECT_src_lib(projectName)
                + Folders.SEPARATOR
                + utils;
    }
}
