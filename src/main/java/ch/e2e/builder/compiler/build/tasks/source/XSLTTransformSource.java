/*
 * Marks sources that supply an XSLT transform input and converts such an input into a DOM node.
 */
package ch.e2e.builder.compiler.build.tasks.source;

import ch.e2e.dom.DomUtilities;

import java.io.InputStream;
import java.net.URL;

import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamSource;

import org.w3c.dom.Node;

public interface XSLTTransformSource extends Source {
	javax.xml.transform.Source getXSLTTransformSource();
	
	/**
	 * For a StreamSource it parses the stream, or opens the system id as a URL when no stream is
	 * set, and returns the document element. A DOMSource gives its node, and every other kind or
	 * any failure gives null.
	 */
	static Node getNode(javax.xml.transform.Source s) {
		try {
			if(s instanceof StreamSource) {
				StreamSource ss = (StreamSource) s;
				InputStream is = ss.getInputStream();
				if(is == null) {
					is = new URL(ss.getSystemId()).openStream();
				}
				return DomUtilities.parse(is, false, false, true).getDocumentElement();
			}
			if(! (s instanceof DOMSource)) return null;
			return ((DOMSource)s).getNode();
		}catch(Exception e) {
			//ignore
		}
		return null;
	}

}
