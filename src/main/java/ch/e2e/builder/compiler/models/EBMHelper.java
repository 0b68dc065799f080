/*
 * Loads the EBM model once and answers lookups on it through static caches. getModelsDoc collects
 * the models as a DOM document, and getModels unmarshals that document into EBMModels.
 * Package-private put and add methods fill maps keyed by ebm id, stereotype name and general key.
 * Element and stereotype lookups call getModels first, so the models are loaded before any map is
 * read. Stereotype queries resolve each applied stereotype of an element to an EBMStereotype and
 * compare the results by identity.
 */
package ch.e2e.builder.compiler.models;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.Unmarshaller;

import org.eclipse.persistence.jaxb.JAXBContextFactory;
import org.w3c.dom.Document;

public class EBMHelper {

    /**
     * DOM document of the collected models; it is set by the first successful getModelsDoc call
     * and reused after that.
     */
    private static Document modelsDoc;

    /**
     * A failure is thrown with its cause; modelsDoc stays null, so the next call tries to collect
     * the models again.
     */
    private static Document getModelsDoc() {
        if (modelsDoc == null) {
            try {
                modelsDoc = E2EBridgeModelGenerator.collectModels();
            } catch (Exception e) {
                throw new IllegalStateException("The EBM models could not be collected", e);
            }
        }
        return modelsDoc;
    }

    /**
     * Unmarshalled models, cached after the first successful getModels call; no other method reads
     * or writes this field.
     */
    private static EBMModels ebmModels;

    /**
     * The models are unmarshalled once with an EclipseLink JAXB context; a failure is thrown with
     * its cause, and later calls retry.
     */
    public static EBMModels getModels() {
        if (ebmModels == null) {
            try {


                // EclipseLink's factory is used with an empty property map and EBMModels as the
                // only root class.
                JAXBContext jaxbContext = JAXBContextFactory.createContext(new Class[]{EBMModels.class}, new HashMap());
                Unmarshaller jaxbUnmarshaller = jaxbContext.createUnmarshaller();

                // Unmarshals from the DOM node with EBMModels as the declared type, so the root
                // element needs no mapping of its own; getValue unwraps the JAXBElement.
                ebmModels = jaxbUnmarshaller.unmarshal(getModelsDoc(), EBMModels.class).getValue();

            } catch (Exception e) {
                throw new IllegalStateException("The EBM models could not be read", e);
            }
        }
        return ebmModels;
    }

    //region elements

    private static Map<String, EBMElement> elements = new HashMap<String, EBMElement>();

    /**
     * Stores the element under its ebm id as given. A second element with the same id replaces the
     * first. getElement strips "ebm:" before it looks up a key, so a prefixed key finds only an id
     * that was stored without the prefix.
     */
    static void putElement(EBMElement ebmElement) {
        elements.put(ebmElement.getEbmId(), ebmElement);
    }

    public static EBMElement getElement(String key) {

        // Forces the models to load first, and key must be non-null. Example: "ebm:abc" and "abc"
        // both look up "abc", and an unknown id gives null.
        getModels();

        if (key.startsWith("ebm:")) key = key.substring("ebm:".length());

        return elements.get(key);
    }

    /**
     * Returns null both for an unknown id and for an element that is not an instance of type. The
     * unchecked cast is guarded by isAssignableFrom.
     */
    public static <T> T getElement(String key, Class<T> type) {
        getModels();
        if (key.startsWith("ebm:")) key = key.substring("ebm:".length());


        EBMElement element = elements.get(key);
        if (element != null && type.isAssignableFrom(element.getClass())) {
            return (T) element;
        }
        return null;
    }
    //endregion

    //region stereotypes

    private static Map<String, EBMStereotype> stereotypes = new HashMap<String, EBMStereotype>();

    /**
     * Keyed by stereotype name, not id; if the same name is registered twice, the last one is
     * kept.
     */
    static void putStereotype(EBMStereotype ebmElement) {
        stereotypes.put(ebmElement.getName(), ebmElement);
    }

    /**
     * Tries the key as an element id first, with "ebm:" stripped, and uses the element only if it
     * is a stereotype. Otherwise it falls back to the name map with the key unchanged, so "ebm:x"
     * there matches only a name that carries the prefix.
     */
    public static EBMStereotype getStereotype(String key) {
        getModels();
        EBMElement element = getElement(key);
        if (element instanceof EBMStereotype) {
            return (EBMStereotype) element;
        }

        return stereotypes.get(key);
    }


    /**
     * Keeps the order of the applied stereotypes and skips any that resolve to null; an element
     * with none gives an empty list.
     */
    public static List<EBMStereotype> getStereotypes(EBMElement ebmElement) {

        List<EBMStereotype> stereotypes = new ArrayList<EBMStereotype>();

        for (EBMAppliedStereotype appliedStereotype : ebmElement.getAppliedStereotypes()) {
            EBMStereotype ebmStereotype = getStereotype(appliedStereotype.getStereotype());
            if (ebmStereotype != null) {
                stereotypes.add(ebmStereotype);
            }
        }
        return stereotypes;
    }

    public static Boolean hasStereotype(EBMElement ebmElement, EBMStereotype stereotype) {
        for (EBMAppliedStereotype appliedStereotype : ebmElement.getAppliedStereotypes()) {
            EBMStereotype ebmStereotype = getStereotype(appliedStereotype.getStereotype());
            // Identity comparison: a match needs the very instance that getStereotype resolves,
            // not an equal copy.
            if (ebmStereotype == stereotype) {
                return true;
            }
        }
        return false;
    }

    public static Object getStereotypePropertyFirst(EBMElement ebmElement, EBMStereotype ebmStereotype, String tag) {

        for (EBMAppliedStereotype appliedStereotype : ebmElement.getAppliedStereotypes()) {
            EBMStereotype stereotype = getStereotype(appliedStereotype.getStereotype());
            if (stereotype == ebmStereotype) {
                // Only the first applied stereotype that resolves to ebmStereotype is consulted;
                // the method returns null when that stereotype is not applied to the element.
                return appliedStereotype.getPropertyFirst(tag);
            }
        }
        return null;
    }

    public static List<Object> getStereotypeProperty(EBMElementInterface ebmElement, EBMStereotype ebmStereotype, String tag) {

        for (EBMAppliedStereotype appliedStereotype : ebmElement.getAppliedStereotypes()) {
            EBMStereotype stereotype = getStereotype(appliedStereotype.getStereotype());
            if (stereotype == ebmStereotype) {
                // Same matching as getStereotypePropertyFirst, but it returns the whole value list
                // of the tag; null when the stereotype is not applied.
                return appliedStereotype.getProperty(tag);
            }
        }
        return null;
    }

    /**
     * Walks the generalizations depth-first and stores each stereotype's own properties under that
     * stereotype, so a parent reached twice appears once. Example: S generalizes P and P
     * generalizes Q, which gives {S: S's properties, P: P's properties, Q: Q's properties}. Null
     * or unresolvable parent keys are skipped.
     */
    public static Map<EBMStereotype, List<EBMProperty>> getPropertiesIncludingParents(EBMStereotype ebmStereotype) {
        Map<EBMStereotype, List<EBMProperty>> result = new HashMap<EBMStereotype, List<EBMProperty>>();
        result.put(ebmStereotype, ebmStereotype.getProperties());

        for (EBMGeneralization generalization : ebmStereotype.getGeneralizations()) {
            String parentKey = generalization.getGeneralKey();
            if (parentKey != null) {
                EBMStereotype parent = getStereotype(parentKey);
                if (parent != null) {
                    result.putAll(getPropertiesIncludingParents(parent));
                }
            }
        }

        return result;
    }
    //endregion

    //region generalizations

    private static Map<String, List<EBMGeneralization>> generalizationsMap = new HashMap<String, List<EBMGeneralization>>();

    /**
     * Indexes each generalization under its general (parent) key exactly as stored, so the map
     * lists the generalizations that point at a given parent. Generalizations with a null key are
     * not recorded.
     */
    static void addGeneralization(EBMGeneralization generalization) {
        String key = generalization.getGeneralKey();
        if (key != null) {
            List<EBMGeneralization> generalizationList = generalizationsMap.get(key);
            if (generalizationList == null) {
                generalizationList = new ArrayList<EBMGeneralization>();
                generalizationsMap.put(key, generalizationList);
            }
            generalizationList.add(generalization);
        }
    }

    public static List<EBMGeneralization> getGeneralizationsOf(EBMElement ebmElement) {
        // Looks up "ebm:" plus the id, so it finds the generalizations that name this element as
        // their general. It returns the stored list itself, so changing that list changes the
        // index; an unknown element gets a new empty list. Unlike the element lookups, it does not
        // call getModels.
        List<EBMGeneralization> list = generalizationsMap.get("ebm:" + ebmElement.getEbmId());
        if (list != null) {
            return list;
        }

        return new ArrayList<EBMGeneralization>();
    }

    public static EBMElement getGeneralizationGeneral(EBMGeneralization ebmGeneralization) {
        String key = ebmGeneralization.getGeneralKey();
        // Resolves the key through getElement, which strips the prefix and loads the models; a
        // null key gives null.
        if (key != null) return getElement(key);
        return null;
    }

    //endregion
}
