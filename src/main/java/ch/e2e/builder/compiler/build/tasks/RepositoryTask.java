package ch.e2e.builder.compiler.build.tasks;

import ch.e2e.builder.compiler.Properties;
import ch.e2e.builder.compiler.build.BuildException;
import ch.e2e.builder.compiler.build.types.Repository;
import ch.e2e.builder.compiler.descriptor.CompilableObject;
import ch.e2e.builder.compiler.descriptor.Deployment;
import ch.e2e.builder.compiler.event.SendSuccessEvent;
import ch.e2e.event.EventController;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Writes the repository file of each deployment of each composite: a zip holding the compiled
 * model (the bridge XMI with imports) as model.xml, the Java wrappers as wrapper.jar when there
 * are any, and descriptor.properties naming the composite, the deployment and the compiler
 * version.
 */
public class RepositoryTask extends CompileConfigurationTask {

    @Override
    protected void executeTask(int dependencyLevel) throws BuildException {
        File wrapperJar = new File(getUmlDocument().getDocumentWorkingFolder(), "wrapper/lib/wrapper.jar");
        try {
            for (CompilableObject compilableObject : getCompilableObjects()) {
                Repository repository = getRepository(compilableObject);
                for (Deployment deployment : compilableObject.getDeployments()) {
                    File target = repository.getTargetFile(deployment);
                    try (ZipOutputStream zip = new ZipOutputStream(Files.newOutputStream(target.toPath()))) {
                        addEntry(zip, "model.xml", Files.readAllBytes(getUmlDocument().getBridgeXmiWithImportsFile().toPath()));
                        if (wrapperJar.exists()) {
                            addEntry(zip, "wrapper.jar", Files.readAllBytes(wrapperJar.toPath()));
                        }
                        String descriptor = "composite=" + compilableObject.getName() + "\ndeployment=" + deployment.getName()
                            + "\ncompiler.version=" + new Properties().getProperty("version") + "\n";
                        addEntry(zip, "descriptor.properties", descriptor.getBytes(StandardCharsets.UTF_8));
                    }
                    fireSuccess("success.repository", "file", target.getPath());
                }
            }
        } catch (IOException e) {
            throw new BuildException(e);
        }
        fireSuccess("success.compile", "document.name", getUmlDocument().getDocumentName());
    }

    private void addEntry(ZipOutputStream zip, String name, byte[] content) throws IOException {
        zip.putNextEntry(new ZipEntry(name));
        zip.write(content);
        zip.closeEntry();
    }

    private void fireSuccess(String code, String parameterName, String value) {
        HashMap<String, String> parameter = new HashMap<>();
        parameter.put(parameterName, value);
        EventController.fire(new SendSuccessEvent(this, code, parameter));
    }
}
