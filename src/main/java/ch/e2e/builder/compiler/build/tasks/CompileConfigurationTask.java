/*
 * Reads the composites of the compiled model from the bridge XMI with imports and gives subclasses
 * those composites and a repository for each. getCompilableObjects parses the file only on its
 * first successful call and caches the list, so the file has to exist by then, and later changes
 * to it go unseen. Any parse or XPath failure becomes a BuildException; the cache then stays null,
 * so the next call reads the file again.
 */
package ch.e2e.builder.compiler.build.tasks;

import ch.e2e.builder.compiler.build.BuildException;
import ch.e2e.builder.compiler.build.tasks.control.CompileControl;
import ch.e2e.builder.compiler.build.types.Repository;
import ch.e2e.builder.compiler.descriptor.CompilableObject;
import ch.e2e.builder.compiler.descriptor.Deployment;
import ch.e2e.dom.DomUtilities;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.xml.xpath.XPathConstants;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * A step on the composites of the compiled model: the uml:Component elements of the bridge XMI
 * with imports (not those it imports), each deployed by the uml:Deployment elements whose supplier it is (their name is
 * that of the uml:Node that owns them), and naming its jar files by the uml:Artifact elements it owns.
 */
public abstract class CompileConfigurationTask extends CompilerTask {

    private List<CompilableObject> compilableObjects;

    protected CompileConfigurationTask(CompileControl... controls) {
        super(controls);
    }

    public List<CompilableObject> getCompilableObjects() {
        if (compilableObjects == null) {
            try {
                compilableObjects = readCompilableObjects();
            } catch (Exception e) {
                throw new BuildException(e);
            }
        }
        return compilableObjects;
    }

    private List<CompilableObject> readCompilableObjects() throws Exception {
        List<CompilableObject> compilableObjects = new ArrayList<>();
        Element root = DomUtilities.parse(getUmlDocument().getBridgeXmiWithImportsFile(), false, false, true).getDocumentElement();
        // Excluding elements under XMI_imports keeps only the components of this document, not
        // those copied in from included ones.
        NodeList components = (NodeList) DomUtilities.evaluate(root, "//packagedElement[@xmi:type='uml:Component'][not(ancestor::XMI_imports)]", XPathConstants.NODESET);
        for (Iterator<Element> it = DomUtilities.elementIterator(components); it.hasNext();) {
            Element component = it.next();
            List<Deployment> deployments = new ArrayList<>();
            // The step to the parent turns each matching deployment into the uml:Node owning it.
            // For a component with xmi:id "Shop_3", every node holding a deployment with supplier
            // "Shop_3" yields one Deployment named after that node. A node set holds each node
            // once, so a node with two such deployments still gives one.
            NodeList nodes = (NodeList) DomUtilities.evaluate(root,
                "//deployment[@supplier='" + component.getAttribute("xmi:id") + "']/..", XPathConstants.NODESET);
            for (Iterator<Element> nodeIt = DomUtilities.elementIterator(nodes); nodeIt.hasNext();) {
                deployments.add(new Deployment(nodeIt.next().getAttribute("name")));
            }
            // The path is relative to the component, so only artifacts it owns directly count;
            // with none, jarfiles is an empty array.
            NodeList artifacts = (NodeList) DomUtilities.evaluate(component,
                "packagedElement[@xmi:type='uml:Artifact']/@name", XPathConstants.NODESET);
            String[] jarfiles = new String[artifacts.getLength()];
            for (int i = 0; i < jarfiles.length; i++) {
                jarfiles[i] = artifacts.item(i).getNodeValue();
            }
            String name = component.getAttribute("name");
            // Each composite writes its errors to its own file, "<name>.errors", in the working
            // folder.
            compilableObjects.add(new CompilableObject(name, deployments, jarfiles,
                new File(getUmlDocument().getDocumentWorkingFolder(), name + ".errors")));
        }
        return compilableObjects;
    }

    /**
     * Builds a new Repository on each call, rooted at the document's working folder.
     */
    public Repository getRepository(CompilableObject compilableObject) {
        return new Repository(getUmlDocument().getDocumentWorkingFolder(), compilableObject);
    }
}
