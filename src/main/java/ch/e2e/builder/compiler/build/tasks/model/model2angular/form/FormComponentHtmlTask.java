/*
 * Builds a form component's HTML by handing the model.angular.htmlComponent.form transformer id to
 * the inherited XSLTTask. select accepts ids ending in form.component.html.xml, and getSourceSet
 * derives the single form model source from the Angular project name in the id.
 */
package ch.e2e.builder.compiler.build.tasks.model.model2angular.form;

import ch.e2e.builder.compiler.build.tasks.XSLTTask;
import ch.e2e.builder.compiler.build.tasks.constants.Files;
import ch.e2e.builder.compiler.build.tasks.model.model2angular.AngularHelper;
import ch.e2e.builder.compiler.build.tasks.source.SourceFactory;

import java.util.HashSet;
import java.util.Set;

public class FormComponentHtmlTask extends XSLTTask {

  public static Boolean select(String id) {
    return id.endsWith("form.component.html.xml");
  }

  public FormComponentHtmlTask(SourceFactory sourceFactory, String id) {
    super(sourceFactory, id);
  }

  @Override
  protected String getTransformerId() {
    return "model.angular.htmlComponent.form";
  }

  @Override
  protected Set<String> getSourceSet() {
    Set<String> result = new HashSet<>();
    // The chain runs from the id to the Angular project name, then to the module name, then to the
    // model name, with .form.json passed to getModelName as the suffix argument.
    result.add(Files.form__FORM_form_xml(AngularHelper.getModelName(getSourceFactory(),
        AngularHelper.extractModuleName(AngularHelper.extractAngularProjectName(this.getId())), ".form.json")));
    return result;
  }

}
