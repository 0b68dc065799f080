/*
 * Builds the XMI component model through the model.xmi.component transformer. project.xml and the
 * library IDL map are listed in getBeforeSourceSet, and getSourceSet reads both. From them it
 * lists project.xml, each library's components XML, the alias sources, the project's configuration
 * service components and one service components id per BPMN file. getTransformParameters also
 * reads project.xml to tell the transformer whether the project is an Angular app.
 */
package ch.e2e.builder.compiler.build.tasks.model.model2xmi;

import ch.e2e.builder.compiler.build.tasks.XSLTTask;
import ch.e2e.builder.compiler.build.tasks.constants.Files;
import ch.e2e.builder.compiler.build.tasks.model.libraries.LibraryIdlMapTask;
import ch.e2e.builder.compiler.build.tasks.model.model2angular.AngularHelper;
import ch.e2e.builder.compiler.build.tasks.model.model2xmi.model.AliasesXmiTransformationModelTask;
import ch.e2e.builder.compiler.build.tasks.source.JsonDocumentSource;
import ch.e2e.builder.compiler.build.tasks.source.LibraryIdlMapSource;
import ch.e2e.builder.compiler.build.tasks.source.SourceFactory;
import ch.e2e.builder.compiler.document.json.xuml.XumlProject;

import java.io.IOException;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

public class ComponentModelTask extends XSLTTask {
    public static Boolean select(String id) {
        return id.endsWith(".xmiTransformationModel.xml");
    }

    public ComponentModelTask(SourceFactory sourceFactory, String id) {
        super(sourceFactory, id);
    }

    @Override
    protected String getDestinationFileExtension() {
        return ".xml";
    }

    @Override
    protected String getTransformerId() {
        return "model.xmi.component";
    }

    @Override
    protected Set<String> getBeforeSourceSet() {
        Set<String> result = new HashSet<>();
        result.add("project.xml");
        result.add(LibraryIdlMapTask.LibraryIdlMapTask_ID);
        return result;
    }

    private LibraryIdlMapSource getLibraryIdlMapSource() {
        return (LibraryIdlMapSource) getSource(LibraryIdlMapTask.LibraryIdlMapTask_ID);
    }


    /**
     * One components id per library name in the IDL map.
     */
    private Set<String> getLibrariesComponentsSourceSet() {
        return getLibraryIdlMapSource().getLibraryIdlMap().getMap().keySet().stream()
                .map(Files::libs_LIBRARY__LIBRARY_library_components_xml)
                .collect(Collectors.toSet());
    }

    @Override
    protected Set<String> getSourceSet() {
        Set<String> result = new HashSet<>();
        result.add("project.xml");
        result.addAll(getLibrariesComponentsSourceSet());
        result.addAll(AliasesXmiTransformationModelTask.getAliasesSourceSet(getSourceFactory()));

        // project.xml is parsed as an XumlProject, and its name selects the configuration service
        // components id.
        XumlProject projectDocument = ((JsonDocumentSource) getSourceFactory().getSource("project.xml")).getJsonDocument(XumlProject.class);

        result.add(Files.model__PROJECTNAME_configuration_service_components_xml(projectDocument.getName()));
        try {
            Path projectPath = getSourceFactory().getProjectFolder().toPath();
            // Only the file name is kept, so bpmn/sub/Order.bpmn.json yields
            // bpmn/Order.bpmn.service.components.xml whatever folder the file is in.
            walkSourceFiles()
                    .filter(path -> {
                        String s = projectPath.relativize(path).toString().replace(System.getProperty("file.separator"), "/");
                        return s.endsWith(".bpmn.json");
                    })
                    .forEach(path ->
                            result.add("bpmn/" + path.getFileName().toString().replace(".bpmn.json", ".bpmn.service.components.xml")));
        } catch (IOException e) {
            // Walk failures go to the error handler, and the ids gathered before the failure are
            // still returned.
            getErrorHandler().error(e);
        }
        return result;
    }

    @Override
    protected Map<String, Object> getTransformParameters() {
        // Adds isAngularApp to the inherited parameters; AngularHelper decides it from the project
        // folder and the parsed project.
        Map<String, Object> map = super.getTransformParameters();
        Path projectPath = getSourceFactory().getProjectFolder().toPath();
        XumlProject projectDocument = ((JsonDocumentSource) getSourceFactory().getSource("project.xml")).getJsonDocument(XumlProject.class);
        map.put("isAngularApp", AngularHelper.isAngularApp(projectPath, projectDocument));
        return map;
    }
}
