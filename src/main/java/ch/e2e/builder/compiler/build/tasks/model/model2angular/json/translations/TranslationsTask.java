/*
 * Builds the main project's translations JSON with the model.angular.json.translations
 * transformer, feeding it every form model found among the source files. select matches the
 * translations.json path with an .xml suffix added.
 */
package ch.e2e.builder.compiler.build.tasks.model.model2angular.json.translations;

import ch.e2e.builder.compiler.build.tasks.XSLTTask;
import ch.e2e.builder.compiler.build.tasks.constants.Files;
import ch.e2e.builder.compiler.build.tasks.model.model2angular.AngularHelper;
import ch.e2e.builder.compiler.build.tasks.source.SourceFactory;

import java.util.HashSet;
import java.util.Set;

public class TranslationsTask extends XSLTTask {

  public static Boolean select(String id) {
    return id.matches(Files.angular_projects_PROJECT_src_assets_i18n__LANGUAGE_json(AngularHelper.getMainProjectName("(.*)"), "translations") + ".xml");
  }

  public TranslationsTask(SourceFactory sourceFactory, String id) {
    super(sourceFactory, id);
  }

  @Override
  protected String getTransformerId() {
    return "model.angular.json.translations";
  }

  @Override
  protected Set<String> getSourceSet() {
    Set<String> result = new HashSet<>();
    try {
      // Each file name ending in .form.json loses that suffix, so order.form.json becomes the form
      // model for order. Any exception while walking leaves the set with whatever was added before
      // it, possibly empty.
      walkSourceFiles().map(path -> path.getFileName().toString()).filter(path -> path.endsWith(".form.json"))
          .forEach(path -> result.add(Files.form__FORM_form_xml(path.replace(".form.json", ""))));
    } catch (Exception e) {

    }
    return result;
  }

}
