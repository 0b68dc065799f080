/**
 * JSON binding of a library's IDL (<library>.library.idl.json). The subclass of each IdlElement
 * is chosen by its idlType, whose value is the simple class name (XumlNameTransformer).
 */
@XmlSchema(xmlns = @XmlNs(prefix = "idl", namespaceURI = "http://scheer-group.com/xuml/idl"))
@XmlAccessorType(XmlAccessType.FIELD)
@XmlNameTransformer(XumlNameTransformer.class)
package ch.e2e.builder.compiler.document.json.idl;

import ch.e2e.builder.compiler.document.json.xuml.XumlNameTransformer;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlNs;
import javax.xml.bind.annotation.XmlSchema;

import org.eclipse.persistence.oxm.annotations.XmlNameTransformer;
