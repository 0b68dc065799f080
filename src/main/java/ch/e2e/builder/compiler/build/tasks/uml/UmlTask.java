/*
 * Base for tasks that run one named step of the UML compile process on the project's UML document.
 * The input set is built from project.xml: generated UML files named after the project, fixed base
 * model files, library imports, and UML files derived from every .library.json, .bpmn.json and
 * .module.json found in the source tree. executeTask fetches the CompileProcess shared through
 * SourceFactory, runs the subclass's step id, copies the errors into this task's handler, and
 * writes the process status to the destination file.
 */
package ch.e2e.builder.compiler.build.tasks.uml;

import ch.e2e.builder.base.error.AbstractErrorHandler;
import ch.e2e.builder.compiler.build.BuildException;
import ch.e2e.builder.compiler.build.process.CompileProcess;
import ch.e2e.builder.compiler.build.tasks.CacheAbleTask;
import ch.e2e.builder.compiler.build.tasks.constants.Files;
import ch.e2e.builder.compiler.build.tasks.model.libraries.LibrariesHelper;
import ch.e2e.builder.compiler.build.tasks.model.model2xmi.E2EBuilderFileTask;
import ch.e2e.builder.compiler.build.tasks.source.JsonDocumentSource;
import ch.e2e.builder.compiler.build.tasks.source.SourceFactory;
import ch.e2e.builder.compiler.document.json.xuml.XumlProject;

import java.io.IOException;
import java.nio.file.Path;
import java.util.Set;
import java.util.stream.Collectors;

public abstract class UmlTask extends CacheAbleTask {

    public UmlTask(SourceFactory sourceFactory, String id) {
        super(sourceFactory, id);
    }

    @Override
    protected Set<String> getBeforeSourceSet() {
        Set<String> results = super.getBeforeSourceSet();
        // getSourceSet and getUmlDocumentName both parse project.xml, so it is declared ahead of
        // the other inputs.
        results.add("project.xml");
        return results;
    }

    @Override
    protected Set<String> getSourceSet() {
        Set<String> result = super.getSourceSet();
        /**
         * add model files
         */
        XumlProject projectDocument = ((JsonDocumentSource)(this.getSourceFactory().getSource("project.xml"))).getJsonDocument(XumlProject.class);
        result.add("project.xml");
        result.add(E2EBuilderFileTask.E2EBUILDERFILETASK_ID);

        // These ids depend on the project name, for example "uml/" plus the name plus ".xml" for
        // the main document.
        result.add(Files.uml__PROJECTNAME_xml(projectDocument.getName()));
        result.add(Files.uml__PROJECTNAME_configuration_service_xml(projectDocument.getName()));
        result.add(Files.uml__PROJECTNAME_security_xml(projectDocument.getName()));
        result.add("uml/xuml_base.xml");
        result.add("uml/dataModel.xml");
        result.add("uml/aliases.xml");

        /**
         * add libraries
         */
        result.addAll(LibrariesHelper.getLibrariesNameSet(this.getSourceFactory()).stream()
                .map(libName -> "uml/imports/" + libName + ".import.xml")
                .collect(Collectors.toSet()));
        /**
         * add library, bpmn process and module files
         */
        try {
            Path projectPath = this.getSourceFactory().getProjectFolder().toPath();
            this.walkSourceFiles()
                    .filter(path -> {
                        // The path is converted to forward slashes so that the suffix tests and
                        // the ids behave the same on Windows.
                        String s = projectPath.relativize(path).toString().replace(System.getProperty("file.separator"), "/");
                        return s.endsWith(".library.json") || s.endsWith(".bpmn.json") || s.endsWith(".module.json");
                    })
                    .forEach(path -> {
                        String s = projectPath.relativize(path).toString().replace(System.getProperty("file.separator"), "/");
                        if(s.endsWith(".library.json")) {
                            // Only the file name is kept, so src/a/foo.library.json gives
                            // "uml/imports/foo.import.xml", and equal names in different folders
                            // collapse into one set entry.
                            result.add("uml/imports/" + path.getFileName().toString().replace(".library.json", ".import.xml"));
                        }else if(s.endsWith(".bpmn.json")) {
                            // A process file bar.bpmn.json contributes three ids:
                            // uml/imports/bar.bpmn.import.xml, uml/bar.bpmn.implementation.xml and
                            // uml/bar.bpmn.service.xml.
                            result.add("uml/imports/" + path.getFileName().toString().replace(".bpmn.json", ".bpmn.import.xml"));
                            result.add("uml/" + path.getFileName().toString().replace(".bpmn.json", ".bpmn.implementation.xml"));
                            result.add("uml/" + path.getFileName().toString().replace(".bpmn.json", ".bpmn.service.xml"));
                        }else  if(s.endsWith(".module.json")) {
                            // For example, m.module.json becomes "uml/m.module.xml".
                            result.add("uml/" + path.getFileName().toString().replace(".json", ".xml"));
                        }
                    });
        } catch (IOException e) {
            // A failed walk is reported, but the ids gathered so far are still returned.
            getErrorHandler().error(e);
        }

        return result;
    }

    protected abstract String getUmlCompileTaskId();

    /**
     * The document is looked up by the project name plus ".xml", matching the main UML file listed
     * in getSourceSet.
     */
    protected String getUmlDocumentName() {
        XumlProject projectDocument = ((JsonDocumentSource)(this.getSourceFactory().getSource("project.xml"))).getJsonDocument(XumlProject.class);
        return projectDocument.getName() + ".xml";
    }

    @Override
    protected void executeTask(int dependencyLevel) throws BuildException {
        // The process comes from the SourceFactory, so every UmlTask on the same document shares
        // one CompileProcess.
        CompileProcess process = this.getSourceFactory().getUmlCompileProcess(this.getUmlDocumentName());
        AbstractErrorHandler compileErrorHandler = process.run(this.getUmlCompileTaskId());
        // The compile step's errors become this task's errors.
        compileErrorHandler.addTo(this.getErrorHandler());
        // The compile's status is this task's output, so that a later run finds it up to date.
        try {
            // writeString creates or replaces the file with one line such as "Repository_Task
            // status " followed by the process status.
            java.nio.file.Files.writeString(getDestinationFile().toPath(), this.getUmlCompileTaskId() + " status " + process.getStatus() + "\n");
        } catch (IOException e) {
            this.getErrorHandler().error(e);
        }
    }

}
