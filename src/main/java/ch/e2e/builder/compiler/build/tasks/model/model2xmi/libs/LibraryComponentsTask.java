/*
 * Builds a library's components document by reading its imported IDL data model. The id-to-source
 * lookup comes from the library IDL map, which is declared as a before-source so that it is
 * available when the source set is computed. executeTask writes a components element holding the
 * module's XMI and a library element, serializes it to the destination file, and exposes that file
 * as an XSLT input. When the import is a Library, it also writes a proxy reference.
 */
package ch.e2e.builder.compiler.build.tasks.model.model2xmi.libs;

import ch.e2e.builder.compiler.build.BuildException;
import ch.e2e.builder.compiler.build.tasks.CacheAbleTask;
import ch.e2e.builder.compiler.build.tasks.model.libraries.LibraryIdlMapTask;
import ch.e2e.builder.compiler.build.tasks.source.IDLSource;
import ch.e2e.builder.compiler.build.tasks.source.LibraryIdlMapSource;
import ch.e2e.builder.compiler.build.tasks.source.SourceFactory;
import ch.e2e.builder.compiler.build.tasks.source.XSLTTransformSource;
import ch.e2e.builder.compiler.document.importer.IDLImportSource;
import ch.e2e.builder.compiler.library.Library;
import ch.e2e.builder.compiler.uml.BridgeComponent;
import ch.e2e.dom.DomUtilities;

import java.util.HashSet;
import java.util.Set;

import javax.xml.transform.Source;
import javax.xml.transform.stream.StreamSource;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class LibraryComponentsTask extends CacheAbleTask implements XSLTTransformSource
{
	public static Boolean select(String id)
	{
		return id.endsWith(".library.components.xml");
	}

	public LibraryComponentsTask(SourceFactory sourceFactory, String id)
	{
		super(sourceFactory, id);
	}

	@Override
	protected String getDestinationFileExtension()
	{
		return ".library.components.xml";
	}

	@Override
	protected Set<String> getBeforeSourceSet()
	{
		Set<String> result = new HashSet<String>();

		// The map source must exist before getSourceId can use it, which getSourceSet and
		// executeTask both do.
		result.add(LibraryIdlMapTask.LibraryIdlMapTask_ID);

		return result;
	}

	private LibraryIdlMapSource getLibraryIdlMapSource()
	{
		return (LibraryIdlMapSource) getSource(LibraryIdlMapTask.LibraryIdlMapTask_ID);
	}

	@Override
	protected Set<String> getSourceSet()
	{
		Set<String> sourceSet = new HashSet<String>();

		sourceSet.add(getSourceId());

		return sourceSet;
	}

	protected String getSourceId()
	{
		// The destination file name without its extension is the map key, so the name of the
		// output file decides which IDL source is read.
		return getLibraryIdlMapSource().getLibraryIdlMap().getMap().get(getDestinationFileNameWithoutExtension());
	}

	@Override
	protected void executeTask(int dependencyLevel) throws BuildException
	{
		try
		{
			IDLSource idlSource = (IDLSource) getSource(getSourceId());

			IDLImportSource idlImportSource = idlSource.getIDLImportSource();

			Document document = DomUtilities.newDocument("http://scheer-group.com/xuml", "xuml:components");
			Element components = document.getDocumentElement();

			Element module = document.createElementNS("http://scheer-group.com/xuml", "xuml:module");
			components.appendChild(module);

			// The module's XMI is built inside this document and receives the data model's id and
			// the path of the UML work folder.
			module.appendChild(idlImportSource.getDataModel().getModule().toXmi(document, idlImportSource.getDataModel().getModelId(), getSourceFactory().getWorkUmlFolder().getPath()));

			Element library = document.createElementNS("http://scheer-group.com/xuml", "xuml:library");
			components.appendChild(library);

			// Only Library imports get a libraryProxy element, and for other imports the library
			// element stays empty.
			if (idlImportSource instanceof Library)
			{
				Element libraryProxy = document.createElementNS("http://scheer-group.com/xuml", "xuml:libraryProxy");
				library.appendChild(libraryProxy);
				BridgeComponent libraryProxyComponent = ((Library) idlImportSource).getLibraryProxy();
				// The id points into the library's import file, so name "foo" with proxy XMI id
				// "p1" gives "foo.import.xml#p1".
				libraryProxy.setAttributeNS("http://schema.omg.org/spec/XMI/2.1", "xmi:id", getDestinationFileNameWithoutExtension() + ".import.xml" + "#" + libraryProxyComponent.getXmiID());
			}

			DomUtilities.serialize(getDestinationFile(), document, true);

			this.result = document;
		}
		catch (Exception e)
		{
			// Any failure while reading, building or writing is passed to the error handler and is
			// not thrown, so the destination file may be missing afterwards.
			getErrorHandler().error(e);
		}
	}

	private Document result;

	@Override
	public Source getXSLTTransformSource()
	{
		try
		{
			// Reads the serialized destination file and not the document kept in memory, and
			// returns null if the stream source cannot be created.
			return new StreamSource(getDestinationFile());
		}
		catch (Exception e)
		{
			return null;
		}
	}

}
