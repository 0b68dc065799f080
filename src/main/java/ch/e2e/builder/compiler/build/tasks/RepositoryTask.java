package ch.e2e.builder.compiler.build.tasks;

import ch.e2e.builder.compiler.Properties;
import ch.e2e.builder.compiler.build.BuildException;
import ch.e2e.builder.compiler.build.types.Repository;
import ch.e2e.builder.compiler.descriptor.CompilableObject;
import ch.e2e.builder.compiler.descriptor.Deployment;
import ch.e2e.builder.compiler.event.SendSuccessEvent;
import ch.e2e.dom.DomUtilities;
import ch.e2e.event.EventController;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.xml.xpath.XPathConstants;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Writes the repository file of each deployment of each composite: a zip holding the compiled
 * model (the bridge XMI with imports) as model.xml, the Java wrappers as wrapper.jar when there
 * are any, the file of each artifact that the composite uses, under its name, and
 * descriptor.properties naming the composite, the deployment and the compiler version. An
 * artifact's file is taken from angular/dist in the folder above the model file's (in a model
 * project, that of the work folder, where AngularZipDistTask writes the app's zip).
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
                        for (String artifact : getUsedArtifacts(compilableObject)) {
                            File file = new File(getUmlDocument().getOriginalFile().getAbsoluteFile().getParentFile().getParentFile(), "angular/dist/" + artifact);
                            addEntry(zip, artifact, Files.readAllBytes(file.toPath()));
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

    /**
     * The names of the uml:Artifact elements that the composite uses (a uml:Usage whose client it
     * is), such as the Angular app "<project>-main.zip" of a model project.
     */
    private List<String> getUsedArtifacts(CompilableObject compilableObject) throws IOException {
        try {
            Element root = DomUtilities.parse(getUmlDocument().getBridgeXmiWithImportsFile(), false, false, true).getDocumentElement();
            NodeList names = (NodeList) DomUtilities.evaluate(root, "//packagedElement[@xmi:type='uml:Artifact'][@xmi:id = "
                + "//packagedElement[@xmi:type='uml:Usage'][client/@xmi:idref = //packagedElement[@xmi:type='uml:Component']"
                + "[not(ancestor::XMI_imports)][@name='" + compilableObject.getName() + "']/@xmi:id]/@supplier]/@name", XPathConstants.NODESET);
            List<String> result = new ArrayList<>();
            for (int i = 0; i < names.getLength(); i++) {
                result.add(names.item(i).getNodeValue());
            }
            return result;
        } catch (Exception e) {
            throw new IOException(e);
        }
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
