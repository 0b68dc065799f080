/*
 * Provides the abstract base for BPMN id-resolving tasks. It derives the BPMN name once from the
 * destination file name. From that name it builds the source ids, work-folder files and module ids
 * of the process's abstract and implementation variants. Subclasses supply only the full extension
 * to strip, and they combine these pieces in their own getDependingModules and getModuleId.
 */
package ch.e2e.builder.compiler.build.tasks.model.model2xmi.bpmn;

import ch.e2e.builder.compiler.build.tasks.constants.Files;
import ch.e2e.builder.compiler.build.tasks.model.model2xmi.XmiTransformationModelResolveIdsTask;
import ch.e2e.builder.compiler.build.tasks.source.SourceFactory;

import java.io.File;

public abstract class BPMNXmiTransformationModelResolveIdsTask extends XmiTransformationModelResolveIdsTask {

    public BPMNXmiTransformationModelResolveIdsTask(SourceFactory sourceFactory, String id) {
        super(sourceFactory, id);
    }

    protected abstract String getDestinationFileFullExtension();

    /**
     * Caches the BPMN name after the first call to getBPMNName, so later calls skip the substring
     * work.
     */
    private String bpmnName;

    protected String getBPMNName() {
        if (this.bpmnName == null){
            String name = getDestinationFileName();
            // Cuts by length alone without checking that the suffix matches. A file name shorter
            // than the extension makes substring throw StringIndexOutOfBoundsException.
            this.bpmnName = name.substring(0, name.length() - getDestinationFileFullExtension().length());
        }
        return this.bpmnName;
    }

    protected String getAbstractSourceId() {
        return Files.bpmn__PROCESS_bpmn_abstract_xmiTransformationModel_xml(getBPMNName());
    }

    protected File getAbstractDestination() {
        // The abstract variant lives under the uml imports path, while the implementation variant
        // below sits directly under uml.
        return new File(
                this.getSourceFactory().getWorkFolder(),
                Files.uml_imports__PROCESS_bpmn_import_xml(getBPMNName())
        );
    }

    protected String createAbstractModuleId() {
        return BPMNTaskHelper.createAbstractModuleId(getBPMNName());
    }

    protected String getImplementationSourceId() {
        return Files.bpmn__PROCESS_bpmn_implementation_xmiTransformationModel_xml(getBPMNName());
    }

    protected File getImplementationDestination() {
        return new File(
                this.getSourceFactory().getWorkFolder(),
                Files.uml__PROCESS_bpmn_implementation_xml(getBPMNName())
        );
    }

    protected String createImplementationModuleId() {
        return BPMNTaskHelper.createImplementationModuleId(getBPMNName());
    }
}
