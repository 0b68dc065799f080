/**
 * Binding of model resources, in the xuml namespace; xumlType is the simple class name
 * (XumlNameTransformer).
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlNameTransformer(XumlNameTransformer.class)
package ch.e2e.builder.compiler.document.json.xuml.resource;

import ch.e2e.builder.compiler.document.json.xuml.XumlNameTransformer;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

import org.eclipse.persistence.oxm.annotations.XmlNameTransformer;
