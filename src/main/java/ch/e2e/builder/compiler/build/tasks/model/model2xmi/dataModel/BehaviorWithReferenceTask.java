/*
 * Shared base for tasks that resolve call-operation actions in a behavior document against the
 * operations of imported libraries. A subclass names its JSON source through getSourceId, reads it
 * and passes its call actions to setCalledOperation. That method fills idlSources from the library
 * IDL map and finds each action's bridge class. It checks candidate operations against the
 * action's pins, then either records the matching operation reference on the action or reports a
 * model error. The written file is offered as XSLT input through getXSLTTransformSource.
 */
package ch.e2e.builder.compiler.build.tasks.model.model2xmi.dataModel;

import ch.e2e.builder.base.error.AbstractErrorHandler;
import ch.e2e.builder.compiler.build.tasks.CacheAbleTask;
import ch.e2e.builder.compiler.build.tasks.model.libraries.LibraryIdlMapTask;
import ch.e2e.builder.compiler.build.tasks.source.IDLSource;
import ch.e2e.builder.compiler.build.tasks.source.LibraryIdlMapSource;
import ch.e2e.builder.compiler.build.tasks.source.SourceFactory;
import ch.e2e.builder.compiler.build.tasks.source.XSLTTransformSource;
import ch.e2e.builder.compiler.document.importer.IDLImportSource;
import ch.e2e.builder.compiler.document.json.xuml.XumlBehavior;
import ch.e2e.builder.compiler.document.json.xuml.XumlCallAction;
import ch.e2e.builder.compiler.document.json.xuml.XumlCallOperationAction;
import ch.e2e.builder.compiler.document.json.xuml.XumlPin;
import ch.e2e.builder.compiler.error.ModelError;
import ch.e2e.builder.compiler.uml.BridgeClass;
import ch.e2e.builder.compiler.uml.BridgeOperation;
import ch.e2e.builder.compiler.uml.BridgeParameter;
import ch.e2e.builder.compiler.uml.Direction;
import ch.e2e.builder.compiler.uml.TypedElement;
import ch.e2e.builder.compiler.uml.UmlElement;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.Marshaller;
import javax.xml.transform.Source;
import javax.xml.transform.dom.DOMResult;
import javax.xml.transform.stream.StreamSource;

import org.eclipse.persistence.jaxb.JAXBContextFactory;

public abstract class BehaviorWithReferenceTask extends CacheAbleTask implements XSLTTransformSource {
    /**
     * Library IDL sources keyed by 'libs/<name>.library.json'. The field is null until
     * setCalledOperation fills it, so getType, getIdlSource and getIdlFileRef must only be called
     * after that.
     */
    public HashMap<String, IDLSource> idlSources;
    /**
     * Holds the DOM that the subclasses' executeTask marshals and writes. It is not set when
     * resolution reported errors.
     */
    public DOMResult result;

    public BehaviorWithReferenceTask(SourceFactory sourceFactory, String id) {
        super(sourceFactory, id);
    }

    /**
     * Listed as a before-source because getSourceSet and getLibrariesIDLSources both read the map
     * this task provides.
     */
    @Override
    protected Set<String> getBeforeSourceSet() {
        Set<String> result = new HashSet<>();
        result.add(LibraryIdlMapTask.LibraryIdlMapTask_ID);
        return result;
    }

    private LibraryIdlMapSource getLibraryIdlMapSource() {
        return (LibraryIdlMapSource) getSource(LibraryIdlMapTask.LibraryIdlMapTask_ID);
    }

    /**
     * Each map key becomes 'libs/<key>.library.json'; for example, key 'http' gives
     * 'libs/http.library.json'. Each map value is a source id whose source is fetched and cast to
     * IDLSource.
     */
    private HashMap<String, IDLSource> getLibrariesIDLSources() {
        HashMap<String, IDLSource> idlSourceHashMap = new HashMap<>();
        getLibraryIdlMapSource().getLibraryIdlMap().getMap().forEach((key, value) ->
                        idlSourceHashMap.put("libs/" + key + ".library.json", (IDLSource) getSource(value))
        );
        return idlSourceHashMap;
    }

    /**
     * Declares the behavior's own source plus every library IDL source id in the map, so each IDL
     * source fetched later is a declared input.
     */
    @Override
    protected Set<String> getSourceSet() {
        Set<String> result = new HashSet<>();
        result.add(getSourceId());
        result.addAll(getLibraryIdlMapSource().getLibraryIdlMap().getMap().values());
        return result;
    }

    public abstract String getSourceId();

    /**
     * A 'file#id' reference searches only that file's library; for example,
     * 'libs/a.library.json#Foo' looks up class 'Foo' there. A bare 'Foo' scans all libraries in
     * HashMap order and returns the first hit, so the result is unspecified if two libraries share
     * the id. A null id, an unknown file or no match gives null.
     */
    public UmlElement getType(String id) {
        if (null == id) {
            return null;
        } else {
            if (id.contains("#")) {
                String file = id.substring(0, id.indexOf("#"));
                String elementId = id.substring(id.indexOf("#") + 1);
                IDLSource idlSource = idlSources.get(file);
                if (null != idlSource) {
                    return idlSource.getIDLImportSource().getElementMaps().allClasses.get(elementId);
                }
            } else {
                for (IDLSource idlSource : idlSources.values()) {
                    UmlElement result = idlSource.getIDLImportSource().getElementMaps().allClasses.get(id);
                    if (null != result) {
                        return result;
                    }
                }
            }
            return null;
        }
    }

    /**
     * Finds the library source the same way getType finds the class: by the part before '#', or by
     * the first library whose classes contain the bare id. The id must not be null.
     */
    public IDLSource getIdlSource(String id) {
        if (id.contains("#")) {
            String file = id.substring(0, id.indexOf("#"));
            return idlSources.get(file);
        } else {
            for (IDLSource idlSource : idlSources.values()) {
                UmlElement result = idlSource.getIDLImportSource().getElementMaps().allClasses.get(id);
                if (null != result) {
                    return idlSource;
                }
            }
        }
        return null;
    }

    /**
     * Gives the library key used as the prefix of a resolved operation reference. That is the text
     * before '#', or for a bare id the key of the first library containing it, else null. With '#'
     * the prefix is returned without checking idlSources.
     */
    public String getIdlFileRef(String id) {
        if (id.contains("#")) {
            return id.substring(0, id.indexOf("#"));
        } else {
            for (Map.Entry<String, IDLSource> entry : idlSources.entrySet()) {
                UmlElement result = entry.getValue().getIDLImportSource().getElementMaps().allClasses.get(id);
                if (null != result) {
                    return entry.getKey();
                }
            }
            return null;
        }
    }

    /**
     * Compares case-insensitively, so IN matches 'in'. An INOUT parameter also accepts exactly
     * 'in' or 'out'. For example, INOUT with 'out' is true and OUT with 'in' is false.
     */
    public boolean directionMatches(Direction bridgeDirection, String direction) {
        return bridgeDirection.toString().toLowerCase().equals(direction.toLowerCase()) ||
                (bridgeDirection == Direction.INOUT && (direction.equals("in") || direction.equals("out")));
    }

    /**
     * A pin without a type never fits. A 'target' pin fits only non-static operations. Any other
     * pin needs a parameter with the same name and a matching direction, whose IDL type equals the
     * pin's type or is an array of it.
     */
    public Boolean containsParameter(XumlPin parameter, BridgeOperation bridgeOperation, IDLSource idlSource) {
        if (parameter.getType() != null) {
            if (parameter.getDirection().equals("target")) {
                return !bridgeOperation.isStatic();
            }
            IDLImportSource idlImportSource = idlSource.getIDLImportSource();
            HashMap<Object, TypedElement> typedElements = idlImportSource.getElementMaps().typedElements;
            // Keeps the text after '#', or the whole string when there is none, because indexOf
            // gives -1. For example, 'libs/a.library.json#String' becomes 'String'.
            String type = parameter.getType().substring(parameter.getType().indexOf("#") + 1);
            for (UmlElement umlElementParameter : bridgeOperation.getParameters()) {
                if (umlElementParameter instanceof BridgeParameter) {
                    BridgeParameter bridgeParameter = (BridgeParameter) umlElementParameter;
                    if (bridgeParameter.getName().equals(parameter.getName()) &&
                            directionMatches(bridgeParameter.getDirection(), parameter.getDirection())) {
                        // The parameter carries no type string. Instead the map is scanned, by
                        // identity, for the original IDL object behind this parameter, and the
                        // type is read from that object.
                        for (Map.Entry<Object, TypedElement> elementEntry : typedElements.entrySet()) {
                            if (elementEntry.getValue() == bridgeParameter) {
                                String pType = idlImportSource.getTypeFromOriginalObject(elementEntry.getKey());
                                pType = pType.substring(pType.indexOf("#") + 1);
                                if (type.equals(pType)) {
                                    return true;
                                } else if (pType.equals("http://www.e2e.ch/bridge/types/Array") &&
                                        !parameter.getMultiplicity().endsWith("1")) {
                                    // Reached only for the bridge Array type when the pin's
                                    // multiplicity does not end in '1', such as '0..*'. The
                                    // array's element type must then equal the pin's type.
                                    String elementType = idlImportSource.getArrayElementFromOriginalObject(elementEntry.getKey());
                                    if (elementType != null) {
                                        elementType = elementType.substring(elementType.indexOf("#") + 1);
                                        if (elementType.equals(type)) {
                                            return true;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }

        }
        return false;
    }

    /**
     * Offers the written destination file as XSLT input; any failure while building the source
     * yields null instead of an exception.
     */
    @Override
    public Source getXSLTTransformSource() {
        try {
            return new StreamSource(getDestinationFile());
        } catch (Exception e) {
            return null;
        }

    }

    public void setCalledOperation(List<XumlCallAction> actions) {
        // Rebuilt on every call from the current library map.
        idlSources = getLibrariesIDLSources();
        if (null != actions) {
            AbstractErrorHandler errorHandler = getErrorHandler();
            callOperationAction:
            for (XumlCallAction action : actions) {
                if (action instanceof XumlCallOperationAction) {
                    XumlCallOperationAction callOperation = (XumlCallOperationAction) action;
                    // Actions whose class does not resolve to a BridgeClass, including unknown
                    // classes, are skipped without an error.
                    UmlElement umlElementClass = getType(callOperation.getClass_());
                    if (umlElementClass instanceof BridgeClass) {
                        BridgeClass bridgeClass = (BridgeClass) umlElementClass;
                        // With more than one same-named operation, a failing overload reports
                        // nothing itself; only ELIB0004 is raised if no overload matches.
                        long overloads = bridgeClass.getOperations().stream().filter(operation -> operation.getName().equals(callOperation.getName())).count();
                        boolean isOverloaded = overloads > 1;
                        boolean matchingInterfaceExists = false;
                        if (overloads > 0) {
                            bridgeOperationLoop:
                            for (BridgeOperation bridgeOperation : bridgeClass.getOperations()) {
                                if (bridgeOperation.getName().equals(callOperation.getName())) {

                                    IDLSource idlSource = getIdlSource(callOperation.getClass_());
                                    // First check: each pin must fit a parameter of this
                                    // operation. The first pin that does not fit rejects this
                                    // operation and moves on to the next one.
                                    for (XumlPin parameter : callOperation.getPins()) {
                                        if (!containsParameter(parameter, bridgeOperation, idlSource)) {
                                            // Errors for a single operation are reported only when
                                            // it is the sole candidate and its library was found.
                                            // ELIB0005 names the unmatched pin.
                                            if (idlSource != null && !isOverloaded) {
                                                HashMap<String, String> parameters = new HashMap<>();
                                                parameters.put("parameter", parameter.getName());
                                                parameters.put("operation name", callOperation.getName());
                                                errorHandler.error(new ModelError("ELIB0005", parameters, callOperation.getId()));
                                            }
                                            continue bridgeOperationLoop;
                                        }
                                    }
                                    // Second check: each parameter of the operation must be named
                                    // by some pin. A missing one gives ELIB0006 under the same
                                    // conditions and rejects the operation.
                                    for (UmlElement bridgeParameter : bridgeOperation.getParameters()) {
                                        boolean used = false;
                                        for (XumlPin parameter : callOperation.getPins()) {
                                            if (parameter.getName().equals(bridgeParameter.getName())) {
                                                used = true;
                                                break;
                                            }
                                        }
                                        if (!used) {
                                            if (idlSource != null && !isOverloaded) {
                                                HashMap<String, String> parameters = new HashMap<>();
                                                parameters.put("parameter", bridgeParameter.getName());
                                                parameters.put("operation name", callOperation.getName());
                                                errorHandler.error(new ModelError("ELIB0006", parameters, callOperation.getId()));
                                            }
                                            continue bridgeOperationLoop;
                                        }
                                    }
                                    // A passing operation counts only if its library is known. The
                                    // reference stored on the action is the library key plus '#'
                                    // plus the operation's key among referable elements, found by
                                    // identity. The action is then finished.
                                    if (null != idlSource) {
                                        matchingInterfaceExists = true;
                                        for (Map.Entry<String, UmlElement> elementEntry : idlSource.getIDLImportSource().getElementMaps().allReferableElements.entrySet()) {
                                            if (elementEntry.getValue() == bridgeOperation) {
                                                callOperation.setCalledOperation(getIdlFileRef(callOperation.getClass_()) + "#" + elementEntry.getKey());
                                                continue callOperationAction;
                                            }
                                        }
                                    }
                                }
                            }
                            // Reached when no operation passed both checks with a known library. A
                            // sole failing operation thus reports both ELIB0005 or ELIB0006 and
                            // ELIB0004.
                            if (!matchingInterfaceExists) {
                                HashMap<String, String> parameters = new HashMap<>();
                                parameters.put("operation name", callOperation.getName());
                                errorHandler.error(new ModelError("ELIB0004", parameters, callOperation.getId()));
                            }
                        } else {
                            // The class has no operation with this name.
                            HashMap<String, String> parameters = new HashMap<>();
                            parameters.put("operation name", callOperation.getName());
                            errorHandler.error(new ModelError("ELIB0003", parameters, callOperation.getId()));
                        }
                    }
                }
            }
        }
    }

    /**
     * Creates a new EclipseLink JAXB context for the behavior class on each call, with no extra
     * properties. It returns a marshaller set to indented output.
     */
    public <T extends XumlBehavior> Marshaller getMarshaller(Class<T> behaviorClass) throws Exception {
        Map<String, Object> jaxbProperties = new HashMap<>();
        JAXBContext jaxbContext = JAXBContextFactory.createContext(new Class[]{behaviorClass}, jaxbProperties);
        Marshaller jaxbMarshaller = jaxbContext.createMarshaller();
        jaxbMarshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
        return jaxbMarshaller;
    }
}
