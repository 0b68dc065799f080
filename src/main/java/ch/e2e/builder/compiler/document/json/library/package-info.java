/**
 * JSON/XML binding of a library's descriptor and forms, in the xuml namespace.
 */
@XmlSchema(xmlns = @XmlNs(prefix = "xuml", namespaceURI = "http://scheer-group.com/xuml"))
@XmlAccessorType(XmlAccessType.FIELD)
package ch.e2e.builder.compiler.document.json.library;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlNs;
import javax.xml.bind.annotation.XmlSchema;
