package ch.e2e.builder.compiler.models;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.Unmarshaller;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

/**
 * A stereotype of the EBM models with its properties (tag definitions): &lt;stereotype&gt;.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class EBMStereotype extends EBMElement {

    @XmlElement(name = "property")
    private List<EBMProperty> properties = new ArrayList<>();

    public List<EBMProperty> getProperties() {
        return properties;
    }

    /**
     * Registers the stereotype also by name.
     */
    @Override
    void afterUnmarshal(Unmarshaller unmarshaller, Object parent) {
        super.afterUnmarshal(unmarshaller, parent);
        EBMHelper.putStereotype(this);
    }
}
