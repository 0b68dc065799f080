/*
 * Resolves ids in a BPMN service transformation model, chosen by the
 * ".bpmn.service.xmiTransformationModel.rId.xml" suffix. getDependingModules extends the parent's
 * map, keyed by source id, with four UML modules loaded from the work folder: the data model, this
 * process's implementation, the project's security model and xuml_base. References in the service
 * model can therefore resolve into those modules. The task's own module id is the service id for
 * the BPMN name, which is the id BPMNServiceComponentsTask later uses to load the result.
 */
package ch.e2e.builder.compiler.build.tasks.model.model2xmi.bpmn;

import ch.e2e.builder.compiler.build.tasks.constants.Files;
import ch.e2e.builder.compiler.build.tasks.model.model2xmi.Model2XmiTaskHelper;
import ch.e2e.builder.compiler.build.tasks.source.JsonDocumentSource;
import ch.e2e.builder.compiler.build.tasks.source.SourceFactory;
import ch.e2e.builder.compiler.document.json.xuml.XumlProject;
import ch.e2e.builder.compiler.uml.Helpers;
import ch.e2e.builder.compiler.uml.Module;

import java.io.File;
import java.util.Map;

public class BPMNServiceXmiTransformationModelResolveIdsTask extends BPMNXmiTransformationModelResolveIdsTask {

    public static Boolean select(String id) {
        return id.endsWith(".bpmn.service.xmiTransformationModel.rId.xml");
    }

    public BPMNServiceXmiTransformationModelResolveIdsTask(SourceFactory sourceFactory, String id) {
        super(sourceFactory, id);
    }

    @Override
    protected String getDestinationFileFullExtension() {
        // getBPMNName strips this suffix by length, so
        // "order.bpmn.service.xmiTransformationModel.rId.xml" yields "order".
        return ".bpmn.service.xmiTransformationModel.rId.xml";
    }

    @Override
    protected Map<String, Module> getDependingModules() {
        // Entries are added directly to the map the parent returns, so that map must be mutable.
        Map<String, Module> modules = super.getDependingModules();
        Helpers helpers = new Helpers();

        // The key names the data model's transformation-model source, while the module itself is
        // built from the converted "uml/dataModel.xml" file.
        modules.put("model/dataModel.xmiTransformationModel.xml", helpers.getModuleFactory().getModule(
                new File(getSourceFactory().getWorkFolder(), "uml/dataModel.xml"),
                Model2XmiTaskHelper.createDataModelModuleId()
        ));
        modules.put(getImplementationSourceId(), helpers.getModuleFactory().getModule(
                getImplementationDestination(),
                createImplementationModuleId()
        ));
        // The project name is read from project.xml parsed as JSON. A source of any other type
        // fails the cast with ClassCastException.
        String projectName = ((JsonDocumentSource) this.getSourceFactory().getSource("project.xml")).getJsonDocument(
            XumlProject.class).getName();
                
        // The security key and the security file both come from the same Files path, so they stay
        // in step when the project is renamed.
        modules.put(Files.uml__PROJECTNAME_security_xml(projectName), helpers.getModuleFactory().getModule(
            new File(getSourceFactory().getWorkFolder(), Files.uml__PROJECTNAME_security_xml(projectName)),
            BPMNTaskHelper.createSecurityModuleId(projectName)

        ));
        modules.put("uml/xuml_base.xml", helpers.getModuleFactory().getModule(
            new File(getSourceFactory().getWorkFolder(), "uml/xuml_base.xml"),
            Model2XmiTaskHelper.xumlBaseModuleId

        ));
        return modules;
    }

    @Override
    protected String getModuleId() {
        // This matches the id BPMNServiceComponentsTask passes when it loads this process's
        // service module.
        return BPMNTaskHelper.createServiceModuleId(getBPMNName());
    }

}
