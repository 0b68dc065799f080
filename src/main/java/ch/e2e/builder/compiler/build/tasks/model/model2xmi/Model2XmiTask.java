/*
 * Aggregate build step that does no work of its own. Its source set names the generated model
 * files that the XMI output needs, so running it brings those tasks in. The list comes from the
 * project document read through project.xml and from the library and BPMN JSON files found by
 * walking the source tree.
 */
package ch.e2e.builder.compiler.build.tasks.model.model2xmi;

import ch.e2e.builder.compiler.build.BuildException;
import ch.e2e.builder.compiler.build.tasks.CacheAbleTask;
import ch.e2e.builder.compiler.build.tasks.constants.Files;
import ch.e2e.builder.compiler.build.tasks.model.model2angular.AngularHelper;
import ch.e2e.builder.compiler.build.tasks.source.JsonDocumentSource;
import ch.e2e.builder.compiler.build.tasks.source.SourceFactory;
import ch.e2e.builder.compiler.document.json.xuml.XumlProject;

import java.io.IOException;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.Set;

public class Model2XmiTask extends CacheAbleTask {

   public static String MODEL2XMITASK_ID = "Model2XmiTask";

   public static Boolean select(String id) {
      return id.equals(MODEL2XMITASK_ID);
   }

   public Model2XmiTask(SourceFactory sourceFactory, String id) {
      // The id argument is ignored, so every instance registers under MODEL2XMITASK_ID, the only
      // id select accepts.
      super(sourceFactory, MODEL2XMITASK_ID);
   }

   @Override
   protected Set<String> getBeforeSourceSet() {
      Set<String> result = new HashSet<>();
      result.add("project.xml");
      return result;
   }

   @Override
   protected String getDestinationFileExtension() {
      return "";
   }

   @Override
   protected Set<String> getSourceSet() {
      Set<String> result = new HashSet<>();
      XumlProject projectDocument = ((JsonDocumentSource) getSourceFactory().getSource("project.xml")).getJsonDocument(XumlProject.class);
      result.add("project.xml");
      result.add(E2EBuilderFileTask.E2EBUILDERFILETASK_ID);
      result.add(Files.uml__PROJECTNAME_xml(projectDocument.getName()));
      result.add("uml/dataModel.xml");
      try {
         Path projectPath = getSourceFactory().getProjectFolder().toPath();
         // The Angular bundle zip counts as a source only for Angular apps, and it is named after
         // the main project name.
         if(AngularHelper.isAngularApp(projectPath, projectDocument)) {
            String mainProjectName = AngularHelper.getMainProjectName(projectDocument.getName());
            result.add(Files.angular_dist__PROJECT_zip(mainProjectName));
         }
         // Paths are made relative to the project folder and use / before the suffix checks. Only
         // the file name is kept, so src/lib/a.library.json gives uml/imports/a.import.xml, and
         // p.bpmn.json gives uml/imports/p.bpmn.import.xml, uml/p.bpmn.implementation.xml and
         // uml/p.bpmn.service.xml.
         walkSourceFiles().filter(path -> {
            String s = projectPath.relativize(path).toString().replace(System.getProperty("file.separator"), "/");
            return s.endsWith(".library.json") ||
                  s.endsWith(".bpmn.json");
         }).forEach(path -> {
            String s = projectPath.relativize(path).toString().replace(System.getProperty("file.separator"), "/");
            if (s.endsWith(".library.json")) {
               result.add("uml/imports/" + path.getFileName().toString().replace(".library.json", ".import.xml"));
            } else if (s.endsWith(".bpmn.json")) {
               result.add("uml/imports/" + path.getFileName().toString().replace(".bpmn.json", ".bpmn.import.xml"));
               result.add("uml/" + path.getFileName().toString().replace(".bpmn.json", ".bpmn.implementation.xml"));
               result.add("uml/" + path.getFileName().toString().replace(".bpmn.json", ".bpmn.service.xml"));
            } else {
               result.add(s.replace(".json", ".xml"));
            }
         });
      } catch (IOException exception) {
         // A failed walk is reported, and the ids gathered so far are still returned.
         getErrorHandler().error(exception);
      }
      return result;
   }

   @Override
   protected void executeTask(int dependencyLevel) throws BuildException {
      return;
   }
}
