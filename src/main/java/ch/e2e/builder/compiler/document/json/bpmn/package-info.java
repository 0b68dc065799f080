/**
 * JSON/XML binding of BPMN documents (bpmn/<process>.bpmn.json): a subset of the BPMN 2.0 model,
 * marshalled in its namespace with the element and attribute names of BPMN 2.0 XML.
 */
@XmlSchema(namespace = "http://www.omg.org/spec/BPMN/20100524/MODEL",
    elementFormDefault = XmlNsForm.QUALIFIED,
    xmlns = @XmlNs(prefix = "bpmn", namespaceURI = "http://www.omg.org/spec/BPMN/20100524/MODEL"))
@XmlAccessorType(XmlAccessType.FIELD)
package ch.e2e.builder.compiler.document.json.bpmn;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlNs;
import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
