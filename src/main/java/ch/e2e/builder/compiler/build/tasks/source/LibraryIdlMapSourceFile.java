/*
 * File source for the library IDL map, whose id is the one LibraryIdlMapTask defines. The map is
 * unmarshalled with EclipseLink JAXB on first request and cached.
 */
package ch.e2e.builder.compiler.build.tasks.source;

import ch.e2e.builder.compiler.build.tasks.model.libraries.LibraryIdlMap;
import ch.e2e.builder.compiler.build.tasks.model.libraries.LibraryIdlMapTask;

import java.io.File;
import java.util.HashMap;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.Unmarshaller;
import javax.xml.transform.stream.StreamSource;

import org.eclipse.persistence.jaxb.JAXBContextFactory;

public class LibraryIdlMapSourceFile extends ProjectFileSource implements LibraryIdlMapSource {

	private LibraryIdlMap map;

	public static Boolean select(String id) {
		return id.equals(LibraryIdlMapTask.LibraryIdlMapTask_ID);
	}

	LibraryIdlMapSourceFile(File file) {
		super(file);
	}

	@Override
	public LibraryIdlMap getLibraryIdlMap() {
		// If unmarshalling throws, the exception is dropped and the method returns null. The next
		// call then tries to read the file again.
		if (map == null) {
			try {
				JAXBContext jaxbContext = JAXBContextFactory.createContext(new Class[] { LibraryIdlMap.class }, new HashMap<>());
				Unmarshaller jaxbUnmarshaller = jaxbContext.createUnmarshaller();
				this.map = jaxbUnmarshaller.unmarshal(new StreamSource(getFile()), LibraryIdlMap.class).getValue();
			} catch (Exception e) {
			}
		}
		return map;
	}

}
