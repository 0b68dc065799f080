/**
 * JSON/XML binding of the xuml model documents. JSON keys are the local names of the XML
 * attributes and elements; the subclass of each XumlElement is chosen by its xumlType, whose
 * value is the simple class name (XumlNameTransformer).
 */
@XmlSchema(xmlns = @XmlNs(prefix = "xuml", namespaceURI = "http://scheer-group.com/xuml"))
@XmlAccessorType(XmlAccessType.FIELD)
@XmlNameTransformer(XumlNameTransformer.class)
package ch.e2e.builder.compiler.document.json.xuml;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlNs;
import javax.xml.bind.annotation.XmlSchema;

import org.eclipse.persistence.oxm.annotations.XmlNameTransformer;
