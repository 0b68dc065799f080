/*
 * Adjusts a parsed BPMN class document before it is written as XML. Every attribute with a
 * non-empty default value gets an E2EAttribute stereotype whose boolean tag setting is true, and
 * documents that are not classes pass through unchanged.
 */
package ch.e2e.builder.compiler.build.tasks.model.model2xmi.bpmn;

import ch.e2e.builder.compiler.build.tasks.model.model2xmi.Json2XmlTask;
import ch.e2e.builder.compiler.build.tasks.source.SourceFactory;
import ch.e2e.builder.compiler.document.JsonDocument;
import ch.e2e.builder.compiler.document.json.xuml.XumlAppliedStereotype;
import ch.e2e.builder.compiler.document.json.xuml.XumlClass;
import ch.e2e.builder.compiler.document.json.xuml.XumlProperty;
import ch.e2e.builder.compiler.document.json.xuml.value.XumlValue;
import ch.e2e.builder.compiler.document.json.xuml.value.XumlValueBoolean;

import java.util.ArrayList;
import java.util.List;

public class BPMNClassJson2XmlTask extends Json2XmlTask {

    public static Boolean select(String id) {
        // Matches ids that start with bpmn and end in .class.xml, for example
        // bpmn/Order.class.xml.
        return id.endsWith(".class.xml") && id.startsWith("bpmn");
    }

    public BPMNClassJson2XmlTask(
            SourceFactory sourceFactory,
            String id) {
        super(sourceFactory, id);
    }

    @Override
    protected void transform(JsonDocument jsonDocument) {

        if (jsonDocument instanceof XumlClass) {
            final XumlClass bpmnClass = (XumlClass)jsonDocument;

            for (final XumlProperty property : bpmnClass.getAttributes()) {
                // Attributes whose default is null or empty are skipped and keep their stereotypes
                // as they are.
                if (property.getDefault() != null && !property.getDefault().isEmpty())
                {
                    // A missing stereotype list is created first so the new stereotype can be
                    // appended. Stereotypes already present are kept.
                    if (property.getAppliedStereotypes() == null)
                    {
                        property.setAppliedStereotypes(new ArrayList<>());
                    }

                    XumlAppliedStereotype appliedStereotype = new XumlAppliedStereotype();

                    appliedStereotype.setStereotype("E2EAttribute");
                    final List<XumlValue> tagValues = new ArrayList<>();
                    tagValues.add(new XumlValueBoolean("setting", true));
                    appliedStereotype.setTagValues(tagValues);
                    property.getAppliedStereotypes().add(appliedStereotype);
                }
            }
        }
    }
}
