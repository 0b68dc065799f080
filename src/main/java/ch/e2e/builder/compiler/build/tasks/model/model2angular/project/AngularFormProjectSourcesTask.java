/*
 * Lists the files that make up a form's Angular library project. Because the base class returns
 * getSourceSet as the destination files, this listing is also the task's outputs. select matches
 * file-list ids whose project name fits the form-project pattern.
 */
package ch.e2e.builder.compiler.build.tasks.model.model2angular.project;

import ch.e2e.builder.compiler.build.tasks.constants.Files;
import ch.e2e.builder.compiler.build.tasks.constants.Folders;
import ch.e2e.builder.compiler.build.tasks.model.model2angular.AngularHelper;
import ch.e2e.builder.compiler.build.tasks.source.SourceFactory;

import java.util.Set;

public class AngularFormProjectSourcesTask extends AngularProjectSourcesTask {

  public static Boolean select(String id) {
    // Both arguments are "(.*)", so any project and form name matches. Nothing here checks the
    // form name against existing models.
    return id.matches(Files.angular_projects__PROJECT_file_list(AngularHelper.getFormProjectName("(.*)", "(.*)")));
  }

  public AngularFormProjectSourcesTask(SourceFactory sourceFactory, String id) {
    super(sourceFactory, id);
  }

  @Override
  protected Set<String> getSourceSet() {
    // The inherited set is extended in place, so whatever the superclass lists stays in.
    Set<String> result = super.getSourceSet();

    String projectName = getAngularProjectName();
    result.add(Files.angular_projects_PROJECT__ngPackage_json(projectName));
    result.add(Files.angular_projects_PROJECT__package_json(projectName));
    result.add(Files.angular_projects_PROJECT__tsconfig_lib_json(projectName));
    result.add(Files.angular_projects_PROJECT__tsconfig_lib_prod_json(projectName));
    result.add(Files.angular_projects_PROJECT_src__publicApi_ts(projectName));
    // The form component HTML listed here corresponds to the file FormComponentHtmlTask produces.
    result.add(Files.angular_projects_PROJECT_src_lib__form_component_html(projectName));
    result.add(Files.angular_projects_PROJECT_src_lib__form_component_ts(projectName));
    // form.module.ts and form.routing.module.ts have no Files helper, so they are joined to the
    // lib folder by hand.
    String libPath = Folders.angular_projects_PROJECT_src_lib(projectName) + "/";
    result.add(libPath + "form.module.ts");
    result.add(libPath + "form.routing.module.ts");

    return result;
  }

}
