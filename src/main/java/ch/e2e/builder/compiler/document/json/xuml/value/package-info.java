/**
 * Binding of the tag values of applied stereotypes, in the xuml namespace; the subclass of
 * each value is chosen by its xumlType (simple class name, XumlNameTransformer).
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlNameTransformer(XumlNameTransformer.class)
package ch.e2e.builder.compiler.document.json.xuml.value;

import ch.e2e.builder.compiler.document.json.xuml.XumlNameTransformer;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

import org.eclipse.persistence.oxm.annotations.XmlNameTransformer;
