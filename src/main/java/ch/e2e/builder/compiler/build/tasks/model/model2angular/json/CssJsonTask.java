/*
 * Produces the CSS JSON by running the model.angular.json.css transformer over a base CSS JSON
 * from the Angular template and over project.xml. select accepts ids ending in css.json.xml.
 */
package ch.e2e.builder.compiler.build.tasks.model.model2angular.json;

import ch.e2e.builder.compiler.build.tasks.XSLTTask;
import ch.e2e.builder.compiler.build.tasks.model.model2angular.AngularHelper;
import ch.e2e.builder.compiler.build.tasks.source.SourceFactory;

import java.util.HashSet;
import java.util.Set;

public class CssJsonTask extends XSLTTask {

  public static Boolean select(String id) {
    return id.endsWith("css.json.xml");
  }

  public CssJsonTask(SourceFactory sourceFactory, String id) {
    super(sourceFactory, id);
  }

  @Override
  protected String getTransformerId() {
    return "model.angular.json.css";
  }

  @Override
  protected Set<String> getSourceSet() {
    Set<String> result = new HashSet<>();
    // The path keeps the literal __PROJECT_NAME__ placeholder, so the same template file is read
    // whatever the project is called.
    result.add(AngularHelper.SOURCE_TEMPLATE_ANGULAR + "projects/__PROJECT_NAME__-main/src/app/css.base.json");
    result.add("project.xml");
    return result;
  }

}
