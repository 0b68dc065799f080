/*
 * Turns a library interface description read from JSON into the bridge UML model. getIdl parses
 * the JSON file into an Idl object. fillDataModel then creates a root package named after the data
 * model, one child package per IDL package, and one class per IDL class with its attributes. Each
 * element is recorded in the shared ElementMaps, and classes are keyed by their IDL id. findType
 * later resolves a type string, first against a model element id after "#", then against those
 * keyed classes.
 */
package ch.e2e.builder.compiler.build.tasks.model.libraries;

import ch.e2e.builder.compiler.document.importer.IDLImportSource;
import ch.e2e.builder.compiler.document.json.idl.Idl;
import ch.e2e.builder.compiler.document.json.idl.IdlAttribute;
import ch.e2e.builder.compiler.document.json.idl.IdlClass;
import ch.e2e.builder.compiler.document.json.idl.IdlPackage;
import ch.e2e.builder.compiler.document.json.idl.IdlTyped;
import ch.e2e.builder.compiler.models.EBMClass;
import ch.e2e.builder.compiler.models.EBMElement;
import ch.e2e.builder.compiler.models.EBMHelper;
import ch.e2e.builder.compiler.uml.BridgeAttribute;
import ch.e2e.builder.compiler.uml.BridgeClass;
import ch.e2e.builder.compiler.uml.BridgePackage;
import ch.e2e.builder.compiler.uml.Comment;
import ch.e2e.builder.compiler.uml.DataModel;
import ch.e2e.builder.compiler.uml.Helpers;
import ch.e2e.builder.compiler.uml.UmlElement;
import ch.e2e.builder.compiler.utils.StringUtils;

import java.io.File;
import java.util.HashMap;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.Unmarshaller;
import javax.xml.transform.stream.StreamSource;

import org.eclipse.persistence.jaxb.JAXBContextFactory;
import org.w3c.dom.Element;

public class JsonIdlImportSource extends IDLImportSource {
    private Idl idl;

    /**
     * Uses the EclipseLink JAXB context with the JSON media type. Any parse or I/O failure is
     * swallowed and gives null, so callers must check the result.
     */
    public static Idl getIdl(final File file) {
        try {
            // A new context is created on every call; no context is kept between files.
            final JAXBContext jaxbContext =  JAXBContextFactory.createContext(new Class[]{Idl.class},new HashMap());
            final Unmarshaller jaxbUnmarshaller = jaxbContext.createUnmarshaller();
            jaxbUnmarshaller.setProperty("eclipselink.media-type", "application/json");
            // With the root excluded, the top-level JSON object maps straight onto Idl, with no
            // wrapping key holding the Idl object.
            jaxbUnmarshaller.setProperty("eclipselink.json.include-root", false);
            return jaxbUnmarshaller.unmarshal(new StreamSource(file),Idl.class).getValue();
        } catch (final Exception e) {
        }
        return null;
    }
    public JsonIdlImportSource(final String libName, final Idl idl, final File importFolder, final Helpers helpers) {
        super(libName, importFolder, helpers);
        this.idl = idl;
    }

    @Override
    protected BridgePackage fillDataModel(final DataModel dataModel, final ElementMaps elementMaps) {
        // Collects the created classes under their IDL ids, across all packages.
        final HashMap<String, BridgeClass> classes = new HashMap<String, BridgeClass>();
        final BridgePackage rootPackage = getHelpers().getPackagesFactory().createPackages(dataModel.getName(), dataModel.getModel().getOrigin(),getHelpers().getStereotypeFactory().getStereotype("Repository"));
        dataModel.addPackage(rootPackage);
        rootPackage.setModule(dataModel.getModule());
        dataModel.addSharedPackage(rootPackage);
        idl.getPackages().forEach(idlPackage -> {
            createPackage(idlPackage, dataModel, rootPackage, classes, elementMaps);
        });
        // Runs only after every package has been filled, so all packages, classes and attributes
        // are already in allElements.
        addClassesToDataModel(dataModel, elementMaps.allElements);
        return rootPackage;
    }

    /**
     * The IDL package name goes through removeNamespaceURN before becoming the package name. The
     * package is registered in the data model and in allElements before its classes are added.
     */
    private BridgePackage createPackage(final IdlPackage idlPackage, final DataModel dataModel, final BridgePackage rootPackage, final HashMap<String, BridgeClass> classes,final ElementMaps elementMaps) {
        final String name = removeNamespaceURN(idlPackage.getName());
        final BridgePackage bridgePackage = getHelpers().getPackagesFactory().createPackages(name, rootPackage,getHelpers().getStereotypeFactory().getStereotype("Repository"));
        dataModel.addPackage(bridgePackage);
        elementMaps.allElements.put(idlPackage, bridgePackage);
        bridgePackage.setModule(dataModel.getModule());
        idlPackage.getClasses().forEach(idlClass -> {
            addClass(idlClass, bridgePackage, dataModel, classes, elementMaps);
        });
        // walk up to the package directly below the model origin
        BridgePackage returnBridgePackage = bridgePackage;
        // The loop stops at a package with no owner, or at one owned directly by the origin; for a
        // chain P, then R, then the origin, it returns R.
        while(returnBridgePackage.getOwningPackage() != null && !returnBridgePackage.getOwningPackage().equals(dataModel.getModel().getOrigin())) {
            returnBridgePackage = returnBridgePackage.getOwningPackage();
        }
        return returnBridgePackage;
    }

    private BridgeClass addClass(final IdlClass idlClass, final BridgePackage aPackage, final DataModel dataModel, final HashMap<String, BridgeClass> classes,final ElementMaps elementMaps) {
        // The class must exist and have its owning package before initializeClass adds attributes
        // and registers it.
        final BridgeClass clazz = createBridgeClass(idlClass, aPackage, dataModel);
        initializeClass(clazz, idlClass, dataModel, classes, elementMaps);
        return clazz;
    }

    private BridgeClass createBridgeClass(final IdlClass idlClass, final BridgePackage aPackage, final DataModel dataModel) {
        // Each class starts with an empty comment and no backing element, and is never abstract.
        final BridgeClass clazz = new BridgeClass(idlClass.getName(), new Comment("", getHelpers()), null, getHelpers());
        clazz.setOwningPackage(aPackage);
        clazz.setModule(dataModel.getModule());
        clazz.setAbstract(false);
        return clazz;
    }

    /**
     * Attributes are added first; then the class is registered under its IDL id in the local map
     * and in allClasses and allReferableElements. Its IDL object is also mapped in allElements.
     */
    private void initializeClass(final BridgeClass clazz, final IdlClass idlClass, final DataModel dataModel, final HashMap<String, BridgeClass> classes,final ElementMaps elementMaps) {
        idlClass.getAttributes().forEach(idlAttribute -> {
            addAttribute(idlAttribute, clazz, elementMaps);
        });
        classes.put(idlClass.getId(), clazz);
        elementMaps.allClasses.put(idlClass.getId(), clazz);
        elementMaps.allReferableElements.put(idlClass.getId(), clazz);
        elementMaps.allElements.put(idlClass, clazz);
    }

    private void addAttribute(final IdlAttribute attribute, final BridgeClass clazz, final ElementMaps elementMaps) {
        final BridgeAttribute bridgeAttribute = new BridgeAttribute(attribute.getName(), new Comment("", getHelpers()), null, getHelpers());
        clazz.addAttribute(bridgeAttribute);
        bridgeAttribute.setModule(clazz.getModule());
        // Without an IDL multiplicity, the attribute keeps whatever BridgeAttribute sets by
        // default.
        if (attribute.getMultiplicity() != null) {
            bridgeAttribute.setMultiplicity(getMultiplicity(attribute.getMultiplicity()));
        }
        // The attribute lands in typedElements and allElements and inherits its class's module.
        elementMaps.typedElements.put(attribute,bridgeAttribute);
        elementMaps.allElements.put(attribute, bridgeAttribute);
    }
    @Override
    protected UmlElement findType(final Object element,final HashMap<String,UmlElement> classes) {
        UmlElement type=null;
        if(element instanceof IdlTyped) {
            final String typeString=((IdlTyped)element).getType();
            if(typeString.contains("#")) {
                final String xmiId = StringUtils.substringAfter(typeString, "#");
                final EBMElement ebmElement = EBMHelper.getModels().findById(EBMClass.class, xmiId);
                if(ebmElement!=null) {
                    type = getHelpers().getElementHelper().getBridgeClass(null, ebmElement, null);
                }
            }
            if(type==null) {
                type = classes.get(typeString);
            }
        }
        return type;
    }
    @Override
    public String getTypeFromOriginalObject(final Object element) {
        if(element instanceof Element) {
            return ((Element)element).getAttribute("type");
        }
        return "";
    }
}
