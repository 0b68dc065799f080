/*
 * Writes an xuml:components XML file for one service module. A subclass supplies the source model
 * id, the output extension and the Module for the destination name. The source's XSLT input is
 * read as DOM, and the module's XMI is embedded under xuml:module. Any REST port, scheduler or
 * timer stereotypes found in the model are listed under xuml:services with ids qualified by the
 * module name. The written file is offered in turn as XSLT input to later tasks.
 */
package ch.e2e.builder.compiler.build.tasks.model.model2xmi;

import ch.e2e.builder.compiler.build.BuildException;
import ch.e2e.builder.compiler.build.tasks.CacheAbleTask;
import ch.e2e.builder.compiler.build.tasks.source.SourceFactory;
import ch.e2e.builder.compiler.build.tasks.source.XSLTTransformSource;
import ch.e2e.builder.compiler.uml.Module;
import ch.e2e.dom.DomUtilities;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.xml.transform.Source;
import javax.xml.transform.stream.StreamSource;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public abstract class ServiceComponentsTask extends CacheAbleTask implements XSLTTransformSource {

    public ServiceComponentsTask(SourceFactory sourceFactory, String id) {
        super(sourceFactory, id);
    }

    @Override
    abstract protected String getDestinationFileExtension();

    /**
     * Id of the task whose XSLT output is read as the model; it is also the only entry in
     * getSourceSet.
     */
    abstract protected String getSourceId();

    /**
     * Receives the destination file name without its extension. The returned module's getName
     * prefixes every service entry id.
     */
    abstract protected Module getServiceModule(String name);

    @Override
    protected Set<String> getSourceSet() {
        Set<String> sourceSet = new HashSet<>();
        sourceSet.add(getSourceId());
        return sourceSet;
    }

    /**
     * The source may return either a whole Document or a single Element. Both cases give back the
     * root model element, whose xmi:id is read later.
     */
    protected Element getSourceElement() {
        XSLTTransformSource source = (XSLTTransformSource) getSource(getSourceId());
        Node node = XSLTTransformSource.getNode(source.getXSLTTransformSource());
        return node instanceof Document ? ((Document)node).getDocumentElement() : (Element)node;
    }

    @Override
    public Source getXSLTTransformSource() {
        try {
            return new StreamSource(getDestinationFile());
        } catch (Exception exception) {
            return null;
        }
    }

    @Override
    protected void executeTask(int dependencyLevel) throws BuildException {
        try {
            String name = getDestinationFileNameWithoutExtension();
            Element model = getSourceElement();

            Document document = DomUtilities.newDocument(
                    "http://scheer-group.com/xuml",
                    "xuml:components");

            Element components = document.getDocumentElement();

            Element module = document.createElementNS(
                "http://scheer-group.com/xuml",
                "xuml:module"
            );
            components.appendChild(module);

            Module serviceModule = getServiceModule(name);

            // The module's XMI is given the model root's xmi:id and the path of the work uml
            // folder.
            module.appendChild(serviceModule.toXmi(
                    document,
                    model.getAttribute("xmi:id"),
                    getSourceFactory().getWorkUmlFolder().getPath()));

            // The XPath matches a stereotypes element anywhere in the model and any namespace
            // prefix on the stereotype. It collects the base_Element attribute, which names the
            // stereotyped element.
            List<Node> restPortTypeIds = DomUtilities.selectNodes(model, "//stereotypes/*:E2ERESTPortType/@base_Element");
            List<Node> schedulerIds = DomUtilities.selectNodes(model, "//stereotypes/*:E2EScheduler/@base_Element");
            List<Node> timerIds = DomUtilities.selectNodes(model, "//stereotypes/*:E2ETimer/@base_Element");

            // xuml:services is added only when at least one stereotype was found, and each service
            // kind below is added only when its own list is non-empty. A model with none of them
            // therefore yields just the module.
            if (restPortTypeIds.size() > 0 || schedulerIds.size() > 0 || timerIds.size() > 0) {
                Element services = document.createElementNS(
                        "http://scheer-group.com/xuml", 
                        "xuml:services");
                components.appendChild(services);

                if (restPortTypeIds.size() > 0) {
                    Element service = document.createElementNS(
                            "http://scheer-group.com/xuml",
                            "xuml:restService");
                    services.appendChild(service);
                    for (Node elementId : restPortTypeIds) {
                        Element element = document.createElementNS(
                                "http://scheer-group.com/xuml",
                                "xuml:restPort"
                        );
                        // Entry ids are qualified with the module name, so module orders with
                        // base_Element _e1 gives orders#_e1.
                        element.setAttributeNS(
                                "http://schema.omg.org/spec/XMI/2.1",
                                "xmi:id",
                                serviceModule.getName() + "#" + elementId.getNodeValue());
                        service.appendChild(element);
                    }
                }

                // Scheduler and timer entries follow the same pattern and always come after REST
                // ports, in that fixed order.
                if (schedulerIds.size() > 0) {
                    Element service = document.createElementNS(
                            "http://scheer-group.com/xuml",
                            "xuml:schedulerService");
                    services.appendChild(service);
                    for (Node elementId : schedulerIds) {
                        Element element = document.createElementNS(
                                "http://scheer-group.com/xuml",
                                "xuml:schedulerClass"
                        );
                        element.setAttributeNS(
                                "http://schema.omg.org/spec/XMI/2.1",
                                "xmi:id",
                                serviceModule.getName() + "#" + elementId.getNodeValue());
                        service.appendChild(element);
                    }
                }

                if (timerIds.size() > 0) {
                    Element service = document.createElementNS(
                            "http://scheer-group.com/xuml",
                            "xuml:timerService");
                    services.appendChild(service);
                    for (Node elementId : timerIds) {
                        Element element = document.createElementNS(
                                "http://scheer-group.com/xuml",
                                "xuml:timerClass"
                        );
                        element.setAttributeNS(
                                "http://schema.omg.org/spec/XMI/2.1",
                                "xmi:id",
                                serviceModule.getName() + "#" + elementId.getNodeValue());
                        service.appendChild(element);
                    }
                }
            }

            DomUtilities.serialize(getDestinationFile(), document, true);
        } catch (Exception exception) {
            // An exception at any step skips the remaining steps, including the write, and is
            // reported instead of thrown.
            getErrorHandler().error(exception);
        }
    }
}
