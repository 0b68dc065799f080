/**
 * Binding of form documents (*.form.json) and their elements, in the xuml namespace; the
 * subclass of each element is chosen by its xumlType (simple class name, XumlNameTransformer).
 */
@XmlSchema(xmlns = @XmlNs(prefix = "xuml", namespaceURI = "http://scheer-group.com/xuml"))
@XmlAccessorType(XmlAccessType.FIELD)
@XmlNameTransformer(XumlNameTransformer.class)
package ch.e2e.builder.compiler.document.json.xuml.form;

import ch.e2e.builder.compiler.document.json.xuml.XumlNameTransformer;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlNs;
import javax.xml.bind.annotation.XmlSchema;

import org.eclipse.persistence.oxm.annotations.XmlNameTransformer;
