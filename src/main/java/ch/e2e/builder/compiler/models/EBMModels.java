package ch.e2e.builder.compiler.models;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElements;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * The EBM models: the elements of the bundled base model as read by {@link EBMHelper} from
 * {@link E2EBridgeModelGenerator#collectModels()}.
 */
@XmlRootElement(name = "ebmModels")
@XmlAccessorType(XmlAccessType.FIELD)
public class EBMModels {

    @XmlElements({
        @XmlElement(name = "class", type = EBMClass.class),
        @XmlElement(name = "stereotype", type = EBMStereotype.class) })
    private List<EBMElement> elements = new ArrayList<>();

    /**
     * The element of the given type whose xmi id in the base model is xmiId; null if none.
     */
    public <T extends EBMElement> T findById(Class<T> type, String xmiId) {
        for (EBMElement element : elements) {
            if (type.isInstance(element) && element.getEbmId().equals(xmiId)) {
                return type.cast(element);
            }
        }
        return null;
    }

    /**
     * The element of the given type at a '/'-separated path ("Base Types/Array"); null if none.
     */
    public <T extends EBMElement> T findByPath(Class<T> type, String path) {
        for (EBMElement element : elements) {
            if (type.isInstance(element) && path.equals(element.getPath())) {
                return type.cast(element);
            }
        }
        return null;
    }
}
