/*
 * Merges JSON sources into the main Angular project's German and English i18n files. project.xml
 * is listed as a before-source because getProjectName reads the project name from it.
 * getSourcesToMerge pairs the base resource derived from the id with the main project's generated
 * translations JSON.
 */
package ch.e2e.builder.compiler.build.tasks.model.model2angular.json.translations;

import ch.e2e.builder.compiler.build.tasks.MergeJsonTask;
import ch.e2e.builder.compiler.build.tasks.constants.Files;
import ch.e2e.builder.compiler.build.tasks.model.model2angular.AngularHelper;
import ch.e2e.builder.compiler.build.tasks.source.JsonDocumentSource;
import ch.e2e.builder.compiler.build.tasks.source.SourceFactory;
import ch.e2e.builder.compiler.document.json.xuml.XumlProject;

import java.util.HashSet;
import java.util.Set;

public class MergeTranslationsJsonTask extends MergeJsonTask {

  public static Boolean select(String id) {
    // getMainProjectName("(.*)") builds a pattern whose group stands for any project name.
    // String.matches needs the whole id to fit, so only the de and en files are claimed.
    return id.matches(Files.angular_projects_PROJECT_src_assets_i18n__LANGUAGE_json(AngularHelper.getMainProjectName("(.*)"), "de"))
        || id.matches(Files.angular_projects_PROJECT_src_assets_i18n__LANGUAGE_json(AngularHelper.getMainProjectName("(.*)"), "en"));
  }

  public MergeTranslationsJsonTask(SourceFactory sourceFactory, String id) {
    super(sourceFactory, id);
  }

  @Override
  protected Set<String> getBeforeSourceSet() {
    Set<String> result = new HashSet<>();
    result.add("project.xml");
    return result;
  }

  private String getProjectName() {
    // The cast expects project.xml to come back as a JsonDocumentSource, and getBeforeSourceSet
    // names that file for this reason.
    XumlProject projectDocument = ((JsonDocumentSource) getSourceFactory().getSource("project.xml"))
        .getJsonDocument(XumlProject.class);
    return projectDocument.getName();
  }

  @Override
  protected Set<String> getSourcesToMerge() {
    Set<String> result = new HashSet<>();
    result.add(AngularHelper.getBaseResourceId(this.getId()));
    // The main project name here comes from project.xml, not from the id. The translations file it
    // names is the one TranslationsTask builds, minus its .xml suffix.
    result.add(Files.angular_projects_PROJECT_src_assets_i18n__LANGUAGE_json(AngularHelper.getMainProjectName(getProjectName()), "translations"));
    return result;
  }

}
