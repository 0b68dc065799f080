package ch.e2e.builder.compiler.models;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.Unmarshaller;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;

/**
 * An element of the EBM models (see {@link E2EBridgeModelGenerator} for the XML): its ebmId is
 * its xmi:id in the base model, its path the '/'-separated names of its packages and its own
 * name. Unmarshalling registers it with {@link EBMHelper}.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public abstract class EBMElement implements EBMElementInterface {

    @XmlAttribute
    private String ebmId;

    @XmlAttribute
    private String name;

    @XmlAttribute
    private String path;

    @XmlElement(name = "appliedStereotype")
    private List<EBMAppliedStereotype> appliedStereotypes = new ArrayList<>();

    @XmlElement(name = "generalization")
    private List<EBMGeneralization> generalizations = new ArrayList<>();

    public String getEbmId() {
        return ebmId;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    @Override
    public List<EBMAppliedStereotype> getAppliedStereotypes() {
        return appliedStereotypes;
    }

    public List<EBMGeneralization> getGeneralizations() {
        return generalizations;
    }

    /**
     * Called by JAXB once the element is read.
     */
    void afterUnmarshal(Unmarshaller unmarshaller, Object parent) {
        EBMHelper.putElement(this);
    }
}
