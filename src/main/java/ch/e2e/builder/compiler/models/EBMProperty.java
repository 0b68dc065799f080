package ch.e2e.builder.compiler.models;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;

/**
 * A property: the tag definition of a stereotype (name, type), or a tagged value of a stereotype
 * application (name, value).
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class EBMProperty {

    @XmlAttribute
    private String name;

    @XmlAttribute
    private String type;

    @XmlAttribute
    private String value;

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getValue() {
        return value;
    }
}
