/*
 * Resolves ids in the abstract model of a BPMN process. The module is named after the process plus
 * .bpmn.import.xml, the same suffix the uml import task writes, and its id comes from
 * BPMNTaskHelper instead of a name hash.
 */
package ch.e2e.builder.compiler.build.tasks.model.model2xmi.bpmn;

import ch.e2e.builder.compiler.build.tasks.source.SourceFactory;

public class BPMNAbstractXmiTransformationModelResolveIdsTask extends BPMNXmiTransformationModelResolveIdsTask {
    public static Boolean select(String id) {
        return id.endsWith(".bpmn.abstract.xmiTransformationModel.rId.xml");
    }

    public BPMNAbstractXmiTransformationModelResolveIdsTask(SourceFactory sourceFactory, String id) {
        super(sourceFactory, id);
    }

    @Override
    protected String getDestinationFileFullExtension() {
        return ".bpmn.abstract.xmiTransformationModel.rId.xml";
    }

    @Override
    protected String getModuleName() {
        return this.getBPMNName() + ".bpmn.import.xml";
    }

    @Override
    protected String getModuleId() {
        return BPMNTaskHelper.createAbstractModuleId(getBPMNName());
    }
}
