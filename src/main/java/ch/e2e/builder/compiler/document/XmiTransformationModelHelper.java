package ch.e2e.builder.compiler.document;

import ch.e2e.builder.base.error.AbstractErrorHandler;
import ch.e2e.builder.compiler.build.tasks.source.IDLSource;
import ch.e2e.builder.compiler.error.ModelError;
import ch.e2e.builder.compiler.uml.Module;
import ch.e2e.builder.compiler.uml.UmlElement;
import ch.e2e.dom.DomUtilities;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.xpath.XPathExpressionException;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Resolves the references of an xmi transformation model (format: see
 * ch.e2e.builder.compiler.uml.DataModel) so that every reference is either local
 * (&lt;x xmi:idref="id"/&gt;) or into another module (&lt;x href="&lt;module name&gt;#&lt;xmi id&gt;"/&gt;).
 */
public class XmiTransformationModelHelper {

  private static final String XMI = "http://schema.omg.org/spec/XMI/2.1";
  private static final String LIBRARY_SUFFIX = ".library.json";

  /**
   * Replaces the references in project form: &lt;x href="libs/&lt;L&gt;.library.json#&lt;IDL id&gt;"/&gt;
   * becomes &lt;x href="&lt;L&gt;.import.xml#&lt;xmi id&gt;"/&gt; (the element of that id in the IDL of
   * library L), and &lt;x href="&lt;moduleName&gt;#id"/&gt; becomes &lt;x xmi:idref="id"/&gt;. A library
   * reference that names no element is reported as xslt.error.unresolved.reference and kept.
   *
   * @param idlSources the IDL sources of the libraries, by library name
   * @return the modules of the libraries referenced (to be mounted)
   */
  public static Collection<Module> replaceXumlIdRefs(Element model, String moduleName, HashMap<String, IDLSource> idlSources,
      AbstractErrorHandler errorHandler) throws XPathExpressionException {
    Set<Module> modules = new LinkedHashSet<>();
    for (Node node : DomUtilities.selectNodes(model, "descendant-or-self::*[@href]")) {
      Element element = (Element) node;
      String href = element.getAttribute("href");
      int hash = href.indexOf('#');
      if (hash < 0) {
        continue;
      }
      String file = href.substring(0, hash);
      String id = href.substring(hash + 1);
      if (file.equals(moduleName)) {
        element.removeAttribute("href");
        element.setAttributeNS(XMI, "xmi:idref", id);
      } else if (file.endsWith(LIBRARY_SUFFIX)) {
        String library = file.substring(file.lastIndexOf('/') + 1, file.length() - LIBRARY_SUFFIX.length());
        IDLSource source = idlSources.get(library);
        UmlElement target = null;
        if (source != null && source.getIDLImportSource() != null) {
          target = source.getIDLImportSource().getElementMaps().allReferableElements.get(id);
        }
        if (target == null) {
          String owner = getOwnerId(element);
          Map<String, String> parameters = new HashMap<>();
          parameters.put("reference", href);
          parameters.put("element", owner);
          errorHandler.error(new ModelError("xslt.error.unresolved.reference", parameters, owner));
        } else {
          element.setAttribute("href", target.getModule().getName() + "#" + target.getXmiID());
          modules.add(target.getModule());
        }
      }
    }
    return modules;
  }

  /**
   * Replaces each &lt;x xmi:idref="id"/&gt; whose id the model does not define but a module does by
   * &lt;x href="&lt;module name&gt;#id"/&gt; (modules tried in name order).
   *
   * @param modelIds the xmi ids defined by each module
   */
  public static void replaceIdRefs(Element model, HashMap<Module, ArrayList<String>> modelIds) throws XPathExpressionException {
    Set<String> localIds = new HashSet<>();
    for (Node node : DomUtilities.selectNodes(model, "descendant-or-self::*/@xmi:id")) {
      localIds.add(node.getNodeValue());
    }
    List<Module> modules = new ArrayList<>(modelIds.keySet());
    modules.sort(Comparator.comparing(Module::getName));
    Map<Module, Set<String>> moduleIds = new HashMap<>();
    for (Module module : modules) {
      moduleIds.put(module, new HashSet<>(modelIds.get(module)));
    }
    for (Node node : DomUtilities.selectNodes(model, "descendant-or-self::*[@xmi:idref]")) {
      Element element = (Element) node;
      String id = element.getAttributeNS(XMI, "idref");
      if (!localIds.contains(id)) {
        for (Module module : modules) {
          if (moduleIds.get(module).contains(id)) {
            element.removeAttributeNS(XMI, "idref");
            element.setAttribute("href", module.getName() + "#" + id);
            break;
          }
        }
      }
    }
  }

  /**
   * The xmi:id of the element or of its nearest ancestor that has one; "" if none.
   */
  private static String getOwnerId(Element element) {
    for (Node node = element; node instanceof Element; node = node.getParentNode()) {
      if (((Element) node).hasAttributeNS(XMI, "id")) {
        return ((Element) node).getAttributeNS(XMI, "id");
      }
    }
    return "";
  }
}
