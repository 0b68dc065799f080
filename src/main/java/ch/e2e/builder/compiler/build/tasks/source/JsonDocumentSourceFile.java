/*
 * File source for XML documents with the listed model suffixes, or project.xml, offered as a
 * JsonDocument read through EclipseLink's JAXB context factory. The document is unmarshalled on
 * the first getJsonDocument call and then kept for the life of this source.
 */
package ch.e2e.builder.compiler.build.tasks.source;

import ch.e2e.builder.compiler.document.JsonDocument;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.Unmarshaller;
import javax.xml.transform.stream.StreamSource;

import org.eclipse.persistence.jaxb.JAXBContextFactory;

public class JsonDocumentSourceFile extends XSLTTransformSourceFile implements JsonDocumentSource {

	private JsonDocument jsonDocument;

	public static Boolean select(String id) {
		return id.endsWith(".library.xml")
			|| id.endsWith(".property.xml")
			|| id.endsWith(".execution.xml")
			|| id.endsWith(".mapping.xml")
			|| id.endsWith(".bpmn.xml")
			|| id.endsWith(".descriptor.xml")
			|| id.endsWith(".activity.xml")
			|| id.endsWith(".artifact.xml")
			|| id.equals("project.xml");
	}

	JsonDocumentSourceFile(File file) {
		super(file);
	}

	@Override
	public <T extends JsonDocument> T getJsonDocument(Class<T> type) {
		// Only the first call unmarshals. Later calls return the cached object whatever type they
		// pass, so the unchecked cast fails at the caller if a different type is requested.
		if (jsonDocument == null) {
			try {
				Map<String, Object> jaxbProperties = new HashMap<>();
				JAXBContext jaxbContext = JAXBContextFactory.createContext(new Class[] { type }, jaxbProperties);
				Unmarshaller jaxbUnmarshaller = jaxbContext.createUnmarshaller();
				jsonDocument = jaxbUnmarshaller.unmarshal(new StreamSource(getFile()), type).getValue();
			} catch (Exception e) {
				// The failure is wrapped with the file path and rethrown, and the cache stays
				// null, so a later call reads the file again.
				throw new IllegalStateException("Could not read " + getFile(), e);
			}
		}
		return (T) jsonDocument;
	}

}
