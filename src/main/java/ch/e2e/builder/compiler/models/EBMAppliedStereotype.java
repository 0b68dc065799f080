package ch.e2e.builder.compiler.models;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;

/**
 * A stereotype application on an EBM element, with its tagged values:
 * &lt;appliedStereotype stereotype="&lt;name&gt;"&gt;&lt;property name="tag" value="v"/&gt;...
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class EBMAppliedStereotype {

    @XmlAttribute
    private String stereotype;

    @XmlElement(name = "property")
    private List<EBMProperty> properties = new ArrayList<>();

    /**
     * The key of the stereotype: its name.
     */
    public String getStereotype() {
        return stereotype;
    }

    /**
     * The values of a tag, in order; empty when the tag has none.
     */
    public List<Object> getProperty(String tag) {
        List<Object> values = new ArrayList<>();
        for (EBMProperty property : properties) {
            if (tag.equals(property.getName())) {
                values.add(property.getValue());
            }
        }
        return values;
    }

    /**
     * The first value of a tag, or null.
     */
    public Object getPropertyFirst(String tag) {
        List<Object> values = getProperty(tag);
        return values.isEmpty() ? null : values.get(0);
    }
}
