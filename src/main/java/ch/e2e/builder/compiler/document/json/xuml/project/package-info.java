/**
 * Binding of the parts of project.json, in the xuml namespace.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlNameTransformer(XumlNameTransformer.class)
package ch.e2e.builder.compiler.document.json.xuml.project;

import ch.e2e.builder.compiler.document.json.xuml.XumlNameTransformer;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

import org.eclipse.persistence.oxm.annotations.XmlNameTransformer;
