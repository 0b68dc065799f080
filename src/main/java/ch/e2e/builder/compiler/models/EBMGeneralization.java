package ch.e2e.builder.compiler.models;

import javax.xml.bind.Unmarshaller;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;

/**
 * A generalization of an EBM element: &lt;generalization general="ebm:&lt;id of the parent&gt;"/&gt;.
 * Unmarshalling registers it with {@link EBMHelper}.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class EBMGeneralization {

    @XmlAttribute(name = "general")
    private String generalKey;

    /**
     * "ebm:" and the id of the general element, or null.
     */
    public String getGeneralKey() {
        return generalKey;
    }

    void afterUnmarshal(Unmarshaller unmarshaller, Object parent) {
        EBMHelper.addGeneralization(this);
    }
}
