/*
 * Generates security JSON from one process model through the model.angular.json.security
 * transformer. select accepts ids ending in security.json.xml.
 */
package ch.e2e.builder.compiler.build.tasks.model.model2angular.json;

import ch.e2e.builder.compiler.build.tasks.XSLTTask;
import ch.e2e.builder.compiler.build.tasks.constants.Files;
import ch.e2e.builder.compiler.build.tasks.model.model2angular.AngularHelper;
import ch.e2e.builder.compiler.build.tasks.source.SourceFactory;

import java.util.HashSet;
import java.util.Set;

public class SecurityJsonTask extends XSLTTask {

  public static Boolean select(String id) {
    return id.endsWith("security.json.xml");
  }

  public SecurityJsonTask(SourceFactory sourceFactory, String id) {
    super(sourceFactory, id);
  }

  @Override
  protected String getTransformerId() {
    return "model.angular.json.security";
  }

  @Override
  protected Set<String> getSourceSet() {
    Set<String> result = new HashSet<>();
    // The BPMN source is found from the task id alone: the Angular project name is extracted, then
    // the module name, and getModelName turns that into a model name with .bpmn.json as the suffix
    // argument.
    result.add(Files.bpmn__PROCESS_bpmn_xml(AngularHelper.getModelName(getSourceFactory(),
        AngularHelper.extractModuleName(AngularHelper.extractAngularProjectName(this.getId())), ".bpmn.json")));
    return result;
  }

}
