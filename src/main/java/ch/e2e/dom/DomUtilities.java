package ch.e2e.dom;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;

import javax.xml.XMLConstants;
import javax.xml.namespace.NamespaceContext;
import javax.xml.namespace.QName;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

import net.sf.saxon.Configuration;
import net.sf.saxon.TransformerFactoryImpl;
import net.sf.saxon.xpath.XPathFactoryImpl;

/**
 * DOM helpers: parsing, writing and XPath (Saxon, so XPath 2.0 such as <code>*:Name</code> works).
 * <p>
 * Every parse is namespace-aware. The flags of the parse methods are, in this order:
 * <code>validating</code> (DTD validation, errors are thrown), <code>ignoringComments</code>
 * (comments are dropped) and, in the 4-flag forms, <code>coalescing</code> (CDATA sections become
 * text; the 3-flag forms keep them).
 */
public class DomUtilities {

	/** The prefixes every XPath of this class knows. */
	private static final Map<String, String> DEFAULT_NAMESPACES = new HashMap<>();

	static {
		DEFAULT_NAMESPACES.put( "xmi", "http://schema.omg.org/spec/XMI/2.1" );
		DEFAULT_NAMESPACES.put( "uml", "http://schema.omg.org/spec/UML/2.1" );
		DEFAULT_NAMESPACES.put( "ebp", "http://e2e.ch/bridge/profile" );
		DEFAULT_NAMESPACES.put( "xuml", "http://scheer-group.com/xuml" );
	}

	/** One Saxon configuration for XPath and serialization. */
	private static final Configuration CONFIGURATION = new Configuration();
	private static final XPathFactoryImpl XPATH_FACTORY = new XPathFactoryImpl( CONFIGURATION );
	private static final TransformerFactoryImpl TRANSFORMER_FACTORY = new TransformerFactoryImpl( CONFIGURATION );

	private DomUtilities() {
	}

	public static Document newDocument() {
		return newDocumentBuilder().newDocument();
	}

	/**
	 * A document whose root element has the given namespace and qualified name (e.g. "xuml:sources").
	 */
	public static Document newDocument( final String namespaceUri, final String qualifiedRootName ) {
		return newDocumentBuilder().getDOMImplementation().createDocument( namespaceUri, qualifiedRootName, null );
	}

	public static Document parse( final File file, final boolean validating, final boolean ignoringComments )
			throws ParserConfigurationException, SAXException, IOException {
		return parse( file, validating, ignoringComments, false );
	}

	public static Document parse( final File file, final boolean validating, final boolean ignoringComments, final boolean coalescing )
			throws ParserConfigurationException, SAXException, IOException {
		return newBuilder( validating, ignoringComments, coalescing ).parse( file );
	}

	/**
	 * Parses and closes the stream; a null stream gives an IOException.
	 */
	public static Document parse( final InputStream in, final boolean validating, final boolean ignoringComments, final boolean coalescing )
			throws ParserConfigurationException, SAXException, IOException {
		if( in == null ) {
			throw new IOException( "No input stream to parse" );
		}
		try( in ) {
			return newBuilder( validating, ignoringComments, coalescing ).parse( in );
		}
	}

	/**
	 * Parses a resource of the class path (context class loader first); a leading '/' is ignored.
	 */
	public static Document parseFromClasspath( final String resource, final boolean validating, final boolean ignoringComments,
			final boolean coalescing ) throws ParserConfigurationException, SAXException, IOException {
		final String name = resource.startsWith( "/" ) ? resource.substring( 1 ) : resource;
		URL url = null;
		final ClassLoader contextLoader = Thread.currentThread().getContextClassLoader();
		if( contextLoader != null ) {
			url = contextLoader.getResource( name );
		}
		if( url == null ) {
			url = DomUtilities.class.getClassLoader().getResource( name );
		}
		if( url == null ) {
			throw new FileNotFoundException( "Resource not found on the class path: " + resource );
		}
		try( InputStream in = url.openStream() ) {
			final InputSource source = new InputSource( in );
			source.setSystemId( url.toExternalForm() );
			return newBuilder( validating, ignoringComments, coalescing ).parse( source );
		}
	}

	/**
	 * Writes the node as UTF-8 XML, creating the parent folders. A node that is not a document is
	 * written as it is (an element with its subtree).
	 *
	 * @throws UncheckedIOException when the file cannot be written or the node cannot be serialized
	 */
	public static void serialize( final File file, final Node node, final boolean indent ) {
		final File parent = file.getAbsoluteFile().getParentFile();
		if( parent != null ) {
			parent.mkdirs();
		}
		try( OutputStream out = new BufferedOutputStream( new FileOutputStream( file ) ) ) {
			final Transformer transformer = TRANSFORMER_FACTORY.newTransformer();
			transformer.setOutputProperty( OutputKeys.METHOD, "xml" );
			transformer.setOutputProperty( OutputKeys.ENCODING, "UTF-8" );
			transformer.setOutputProperty( OutputKeys.INDENT, indent ? "yes" : "no" );
			transformer.transform( new DOMSource( node ), new StreamResult( out ) );
		} catch( final IOException e ) {
			throw new UncheckedIOException( e );
		} catch( final TransformerException e ) {
			throw new UncheckedIOException( new IOException( "Could not write " + file + ": " + e.getMessageAndLocation(), e ) );
		}
	}

	/**
	 * An XPath that knows the default prefixes (xmi, uml, ebp, xuml).
	 */
	public static XPath newXPath() {
		return newXPath( null );
	}

	public static Object evaluate( final Node node, final String xpath, final QName returnType ) throws XPathExpressionException {
		return newXPath().evaluate( xpath, node, returnType );
	}

	public static List<Node> selectNodes( final Node node, final String xpath ) throws XPathExpressionException {
		return selectNodes( node, xpath, null );
	}

	/**
	 * The nodes the expression selects, in a new (mutable) list. The prefixes of the map are added
	 * to the default ones and win over them.
	 */
	public static List<Node> selectNodes( final Node node, final String xpath, final Map<String, String> prefixes )
			throws XPathExpressionException {
		final NodeList nodes = (NodeList) newXPath( prefixes ).evaluate( xpath, node, XPathConstants.NODESET );
		final List<Node> result = new ArrayList<>( nodes.getLength() );
		for( int i = 0; i < nodes.getLength(); i++ ) {
			result.add( nodes.item( i ) );
		}
		return result;
	}

	/**
	 * The first node the expression selects, or null.
	 */
	public static Node selectNode( final Node node, final String xpath, final Map<String, String> prefixes )
			throws XPathExpressionException {
		return (Node) newXPath( prefixes ).evaluate( xpath, node, XPathConstants.NODE );
	}

	/**
	 * Iterates over the Element items of the list only (null gives nothing).
	 */
	public static Iterator<Element> elementIterator( final NodeList nodes ) {
		return new Iterator<Element>() {
			private int index = advance( 0 );

			private int advance( int from ) {
				while( nodes != null && from < nodes.getLength() && !( nodes.item( from ) instanceof Element ) ) {
					from++;
				}
				return from;
			}

			@Override
			public boolean hasNext() {
				return nodes != null && index < nodes.getLength();
			}

			@Override
			public Element next() {
				if( !hasNext() ) {
					throw new NoSuchElementException();
				}
				final Element element = (Element) nodes.item( index );
				index = advance( index + 1 );
				return element;
			}
		};
	}

	/**
	 * The attribute as a boolean ("true", any case); the default when the element is null or has no
	 * such attribute.
	 */
	public static boolean getBoolean( final Element element, final String attributeName, final boolean defaultValue ) {
		if( element == null || !element.hasAttribute( attributeName ) ) {
			return defaultValue;
		}
		return Boolean.parseBoolean( element.getAttribute( attributeName ).trim() );
	}

	private static XPath newXPath( final Map<String, String> prefixes ) {
		final Map<String, String> namespaces = new HashMap<>( DEFAULT_NAMESPACES );
		if( prefixes != null ) {
			namespaces.putAll( prefixes );
		}
		final XPath xpath = XPATH_FACTORY.newXPath();
		xpath.setNamespaceContext( new MapNamespaceContext( namespaces ) );
		return xpath;
	}

	/**
	 * A namespace-aware builder for new documents.
	 */
	private static DocumentBuilder newDocumentBuilder() {
		try {
			return newBuilder( false, false, false );
		} catch( final ParserConfigurationException e ) {
			throw new IllegalStateException( e );
		}
	}

	private static DocumentBuilder newBuilder( final boolean validating, final boolean ignoringComments, final boolean coalescing )
			throws ParserConfigurationException {
		final DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware( true );
		factory.setValidating( validating );
		factory.setIgnoringComments( ignoringComments );
		factory.setCoalescing( coalescing );
		final DocumentBuilder builder = factory.newDocumentBuilder();
		if( validating ) {
			builder.setErrorHandler( new ErrorHandler() {
				@Override
				public void warning( final SAXParseException exception ) {
				}

				@Override
				public void error( final SAXParseException exception ) throws SAXException {
					throw exception;
				}

				@Override
				public void fatalError( final SAXParseException exception ) throws SAXException {
					throw exception;
				}
			} );
		}
		return builder;
	}

	/**
	 * Prefix to namespace map as a NamespaceContext.
	 */
	private static class MapNamespaceContext implements NamespaceContext {
		private final Map<String, String> namespaces;

		MapNamespaceContext( final Map<String, String> namespaces ) {
			this.namespaces = namespaces;
		}

		@Override
		public String getNamespaceURI( final String prefix ) {
			if( XMLConstants.XML_NS_PREFIX.equals( prefix ) ) {
				return XMLConstants.XML_NS_URI;
			}
			if( XMLConstants.XMLNS_ATTRIBUTE.equals( prefix ) ) {
				return XMLConstants.XMLNS_ATTRIBUTE_NS_URI;
			}
			final String uri = namespaces.get( prefix );
			return uri == null ? XMLConstants.NULL_NS_URI : uri;
		}

		@Override
		public String getPrefix( final String namespaceUri ) {
			final Iterator<String> prefixes = getPrefixes( namespaceUri );
			return prefixes.hasNext() ? prefixes.next() : null;
		}

		@Override
		public Iterator<String> getPrefixes( final String namespaceUri ) {
			final List<String> prefixes = new ArrayList<>();
			for( final Map.Entry<String, String> entry : namespaces.entrySet() ) {
				if( entry.getValue().equals( namespaceUri ) ) {
					prefixes.add( entry.getKey() );
				}
			}
			return Collections.unmodifiableList( prefixes ).iterator();
		}
	}
}
