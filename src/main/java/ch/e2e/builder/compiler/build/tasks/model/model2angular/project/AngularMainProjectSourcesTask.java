/*
 * Lists every file of the main Angular project, together with the file lists of all form and
 * process sub-projects. select matches file-list ids for the main-project name pattern.
 * project.xml is declared as a before-source because getProjectName reads it while the sub-project
 * names are built. Because the base class returns getSourceSet as the destination files, this
 * listing is also the task's set of outputs.
 */
package ch.e2e.builder.compiler.build.tasks.model.model2angular.project;

import ch.e2e.builder.compiler.build.tasks.constants.Files;
import ch.e2e.builder.compiler.build.tasks.constants.Folders;
import ch.e2e.builder.compiler.build.tasks.model.model2angular.AngularHelper;
import ch.e2e.builder.compiler.build.tasks.source.JsonDocumentSource;
import ch.e2e.builder.compiler.build.tasks.source.SourceFactory;
import ch.e2e.builder.compiler.document.json.xuml.XumlProject;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

public class AngularMainProjectSourcesTask extends AngularProjectSourcesTask {

  public static Boolean select(String id) {
    return id.matches(Files.angular_projects__PROJECT_file_list(AngularHelper.getMainProjectName("(.*)")));
  }

  public AngularMainProjectSourcesTask(SourceFactory sourceFactory, String id) {
    super(sourceFactory, id);
  }

  @Override
  protected Set<String> getBeforeSourceSet() {
    Set<String> result = new HashSet<>();
    result.add("project.xml");
    return result;
  }

  private String getProjectName() {
    // project.xml is parsed again on each call, and the walk below calls this once for every model
    // file it keeps.
    XumlProject projectDocument = ((JsonDocumentSource) getSourceFactory().getSource("project.xml"))
        .getJsonDocument(XumlProject.class);
    return projectDocument.getName();
  }

  @Override
  protected Set<String> getSourceSet() {
    Set<String> result = super.getSourceSet();

    // This name comes from the task id. Sub-project names below are built from getProjectName
    // instead.
    String mainProjectName = getAngularProjectName();
    // Template files without a Files helper are joined to the project folder by hand. Those that
    // have a helper follow further down.
    String resourcePath = Folders.angular_projects_PROJECT(mainProjectName) + "/";
    result.add(resourcePath + "src/app/components/process-list/process-list.component.html");
    result.add(resourcePath + "src/app/components/process-list/process-list.component.ts");
    result.add(resourcePath + "src/app/components/user/user.component.html");
    result.add(resourcePath + "src/app/components/user/user.component.scss");
    result.add(resourcePath + "src/app/components/user/user.component.theme.scss");
    result.add(resourcePath + "src/app/components/user/user.component.ts");
    result.add(resourcePath + "src/app/guards/security.guard.ts");
    result.add(resourcePath + "src/app/app.component.html");
    result.add(resourcePath + "src/app/app.component.ts");
    result.add(resourcePath + "src/app/app.module.ts");
    result.add(resourcePath + "src/app/material.module.ts");
    result.add(resourcePath + "src/environments/environment.ts");
    result.add(resourcePath + "src/environments/environment.prod.ts");
    result.add(resourcePath + "src/favicon.ico");
    result.add(resourcePath + "src/index.html");
    result.add(resourcePath + "src/main.ts");
    result.add(resourcePath + "src/polyfills.ts");
    result.add(resourcePath + "src/proxy.conf.js");
    result.add(resourcePath + "src/style.scss");
    result.add(resourcePath + "tsconfig.app.json");

    result.add(Files.angular_projects_PROJECT_src_app__app_routing_module_ts(mainProjectName));
    result.add(Files.angular_projects_PROJECT_src_app__css_json(mainProjectName));
    result.add(Files.angular_projects_PROJECT_src_app__libraries_module_ts(mainProjectName));
    result.add(Files.angular_projects_PROJECT_src_app_services__form_service_ts(mainProjectName));
    // Only de and en are listed, matching the two languages MergeTranslationsJsonTask selects.
    result.add(Files.angular_projects_PROJECT_src_assets_i18n__LANGUAGE_json(mainProjectName, "de"));
    result.add(Files.angular_projects_PROJECT_src_assets_i18n__LANGUAGE_json(mainProjectName, "en"));

    // every form and process model gets its own angular sub-project
    try {
      // Only bare file names are kept, so a model's folder plays no part. shop/order.form.json and
      // order.form.json yield the same sub-project id, and the set keeps one copy.
      walkSourceFiles().map(path -> path.getFileName().toString()).filter(path -> path.endsWith(".form.json") || path.endsWith(".bpmn.json"))
          .forEach(path -> {
            if (path.endsWith(".form.json")) {
              // With project shop and file order.form.json, getFormProjectName receives shop and
              // order. The resulting file-list id fits the pattern
              // AngularFormProjectSourcesTask.select tests.
              result.add(Files.angular_projects__PROJECT_file_list(AngularHelper.getFormProjectName(getProjectName(), path.replace(".form.json", ""))));
            } else if (path.endsWith(".bpmn.json")) {
              // The .bpmn.json counterpart yields a process project file list, the id
              // AngularProcessLibrarySourcesTask.select tests.
              result.add(Files.angular_projects__PROJECT_file_list(AngularHelper.getProcessProjectName(getProjectName(), path.replace(".bpmn.json", ""))));
            }
          });
    } catch (IOException e) {
      // An I/O failure while walking goes to the error handler. The set is still returned with
      // everything added up to that point.
      getErrorHandler().error(e);
    }

    return result;
  }

}
