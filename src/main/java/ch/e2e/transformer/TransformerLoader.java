package ch.e2e.transformer;

import ch.e2e.resource.Properties;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

import javax.xml.transform.ErrorListener;
import javax.xml.transform.Source;
import javax.xml.transform.Templates;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.URIResolver;
import javax.xml.transform.stream.StreamSource;

/**
 * Compiles stylesheets by transformer id. The id maps, through the properties, to a stylesheet
 * path such as "ch/e2e/builder/compiler/xslt/uml2bridgexmi.xsl", which is resolved against the
 * folder xmlpath when it is set and on the class path otherwise.
 */
public class TransformerLoader {

	private final File xmlFolder;
	private final Properties idMap;
	private final ClassLoader classLoader;
	private ErrorListener errorListener;
	private TransformerFactory factory;

	/**
	 * @param xmlpath the folder the stylesheet paths are relative to, or null for the class path
	 * @param idMap transformer id to stylesheet path
	 * @param classLoader the class loader of the stylesheets (null for the one of this class)
	 */
	public TransformerLoader( final String xmlpath, final Properties idMap, final ClassLoader classLoader ) {
		this.xmlFolder = xmlpath == null ? null : new File( xmlpath );
		this.idMap = idMap;
		this.classLoader = classLoader == null ? TransformerLoader.class.getClassLoader() : classLoader;
	}

	/**
	 * The listener of the stylesheet compilations that follow.
	 */
	public void setErrorListener( final ErrorListener errorListener ) {
		this.errorListener = errorListener;
	}

	/**
	 * Compiles the stylesheet of the id.
	 *
	 * @return the compiled stylesheet, or null when the id is not mapped
	 * @throws TransformerLoadException when the stylesheet is missing or does not compile
	 */
	public synchronized Templates getTemplates( final String transformerId ) throws TransformerLoadException {
		final String path = idMap.getString( transformerId );
		if( path == null ) {
			return null;
		}
		final URL url;
		try {
			url = locate( path.trim() );
		} catch( final MalformedURLException e ) {
			throw new TransformerLoadException( "Invalid stylesheet path " + path + " of transformer " + transformerId, e );
		}
		if( url == null ) {
			throw new TransformerLoadException( "Stylesheet " + path + " of transformer " + transformerId + " not found" );
		}
		final TransformerFactory transformerFactory = getFactory();
		if( errorListener != null ) {
			transformerFactory.setErrorListener( errorListener );
		}
		try( InputStream in = url.openStream() ) {
			// The URL as system id lets relative includes and imports resolve.
			return transformerFactory.newTemplates( new StreamSource( in, url.toExternalForm() ) );
		} catch( final TransformerConfigurationException e ) {
			throw new TransformerLoadException( "Could not compile " + path + ": " + e.getMessage(), e );
		} catch( final IOException e ) {
			throw new TransformerLoadException( "Could not read " + path + ": " + e.getMessage(), e );
		}
	}

	private URL locate( final String path ) throws MalformedURLException {
		if( xmlFolder != null ) {
			final File file = new File( xmlFolder, path );
			return file.isFile() ? file.toURI().toURL() : null;
		}
		return classLoader.getResource( path.startsWith( "/" ) ? path.substring( 1 ) : path );
	}

	/**
	 * One factory (so one Saxon configuration) for all stylesheets of this loader.
	 */
	private TransformerFactory getFactory() {
		if( factory == null ) {
			factory = TransformerFactory.newInstance();
			factory.setURIResolver( new RelativeURIResolver() );
		}
		return factory;
	}

	/**
	 * Resolves hrefs against their base as URLs, which also works inside jar files.
	 */
	private static class RelativeURIResolver implements URIResolver {
		@Override
		public Source resolve( final String href, final String base ) {
			try {
				final URL url = base == null || base.isEmpty() ? new URL( href ) : new URL( new URL( base ), href );
				return new StreamSource( url.toExternalForm() );
			} catch( final MalformedURLException e ) {
				// Left to the processor's own resolver.
				return null;
			}
		}
	}
}
