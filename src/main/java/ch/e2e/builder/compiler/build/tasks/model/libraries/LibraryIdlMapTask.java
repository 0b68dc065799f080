/*
 * Builds an XML map from library name to the path of that library's IDL file, then exposes the map
 * to other tasks. executeTask reads every library descriptor JSON source and picks a file suffix
 * from the descriptor's implementation kind. It marshals the map with JAXB and writes the result
 * to the task's destination file. getLibraryIdlMap fills the map on first request, running the
 * task if needed, and otherwise unmarshals it from the written file when the task is up to date.
 */
package ch.e2e.builder.compiler.build.tasks.model.libraries;

import ch.e2e.builder.compiler.build.BuildException;
import ch.e2e.builder.compiler.build.tasks.CacheAbleTask;
import ch.e2e.builder.compiler.build.tasks.source.JsonDocumentSource;
import ch.e2e.builder.compiler.build.tasks.source.LibraryIdlMapSource;
import ch.e2e.builder.compiler.build.tasks.source.SourceFactory;
import ch.e2e.builder.compiler.document.json.library.LibraryDescriptor;
import ch.e2e.dom.DomUtilities;

import java.util.HashMap;
import java.util.Set;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;
import javax.xml.transform.dom.DOMResult;
import javax.xml.transform.stream.StreamSource;

import org.eclipse.persistence.jaxb.JAXBContextFactory;

public class LibraryIdlMapTask extends CacheAbleTask implements LibraryIdlMapSource {

	/**
	 * Fixed output id; select and the constructor both rely on it, so the task only ever produces
	 * this one file.
	 */
	public static String LibraryIdlMapTask_ID = "libs/libraryIdlMap.xml";

	public static Boolean select(String id) {
		return id.equals(LibraryIdlMapTask_ID);
	}

	/**
	 * The passed id is ignored and the fixed id is always used.
	 */
	public LibraryIdlMapTask(SourceFactory sourceFactory, String id) {
		super(sourceFactory, LibraryIdlMapTask_ID);
	}

	/**
	 * Held after execution or loading; null means not yet available to getLibraryIdlMap.
	 */
	LibraryIdlMap libraryIdlMap = null;

	protected Set<String> getDescriptorsSourceSet() {
		return LibrariesHelper.getDescriptorsSourceSet(getSourceFactory());
	}

	@Override
	protected Set<String> getSourceSet() {
		// Starts from the base before-sources and adds every library descriptor, so a change to
		// any descriptor makes this output stale.
		Set<String> result = super.getBeforeSourceSet();
		result.addAll(getDescriptorsSourceSet());
		return result;
	}

	/** execute. Ancestor override */
	@Override
	protected void executeTask(int dependencyLevel) throws BuildException {

		try {
			this.libraryIdlMap = new LibraryIdlMap();
			// Descriptors without an implementation kind get no map entry.
			this.getDescriptorsSourceSet().forEach(s -> {
				JsonDocumentSource source = (JsonDocumentSource) getSource(s);
				LibraryDescriptor descriptor = source.getJsonDocument(LibraryDescriptor.class);

				if (descriptor.getContent().getImplementation() != null) {

					String ext = null;

					// Picks the IDL file suffix for the implementation kind: xml, json or lrep
					// each have their own suffix.
					switch (descriptor.getContent().getImplementation()) {
					case xml:
						ext = ".library.idl.xml";
						break;
					case json:
						ext = ".library.idl.json";
						break;
					case lrep:
						ext = ".library.lrep.idl.xml";
						break;
					default:
						break;
					}

					// The key is the library name. For a library "foo" with xml implementation,
					// the value is "libs/foo/foo.library.idl.xml".
					libraryIdlMap.map.put(descriptor.getName(),
							"libs/" + descriptor.getName() + "/" + descriptor.getName() + ext);
				}
			});

			// Marshals the finished map to a DOM tree with formatted output, then serializes that
			// tree to the destination file.
			JAXBContext jaxbContext = JAXBContext.newInstance(LibraryIdlMap.class);

			Marshaller jaxbMarshaller = jaxbContext.createMarshaller();
			jaxbMarshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);

			DOMResult result = new DOMResult();
			jaxbMarshaller.marshal(this.libraryIdlMap, result);

			DomUtilities.serialize(this.getDestinationFile(), result.getNode(), true);

		} catch (Exception e) {
			// Any failure, including a bad cast or JSON read, goes to the error handler instead of
			// being thrown.
			this.getErrorHandler().error(e);
		}
	}

	@Override
	public LibraryIdlMap getLibraryIdlMap() {

		// Lazy load: the field is only filled here when it is still null after any execution.
		if (this.libraryIdlMap == null) {

			if (!this.isExecuted())
				this.execute();

			// Reads the map back from the destination file using the EclipseLink JAXB factory; if
			// reading fails, the exception is swallowed and null is returned.
			if (this.isUpToDate()) {
				try {

					JAXBContext jaxbContext = JAXBContextFactory.createContext(new Class[] { LibraryIdlMap.class },
							new HashMap());

					Unmarshaller jaxbUnmarshaller = jaxbContext.createUnmarshaller();

					this.libraryIdlMap = jaxbUnmarshaller
							.unmarshal(new StreamSource(this.getDestinationFile()), LibraryIdlMap.class).getValue();

				} catch (Exception e) {
				}
			}
		}

		return this.libraryIdlMap;
	}
}
