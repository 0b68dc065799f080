/*
 * Checks UmlElementsExample's output: its first three lines are the two signatures and the
 * dependency's text, and the remaining lines are the XMI. It also checks that a dependency with a
 * stereotype prints with that stereotype and still serialises as uml:Dependency.
 */
package ch.e2e.builder.compiler.uml;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ch.e2e.dom.DomUtilities;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

class UmlElementsTest {

	@Test
	void signaturesAndDependencyAsXmi() throws Exception {
		final ByteArrayOutputStream out = new ByteArrayOutputStream();
		final PrintStream console = System.out;
		System.setOut( new PrintStream( out, true ) );
		try {
			UmlElementsExample.main( new String[0] );
		} finally {
			System.setOut( console );
		}
		// Trimming removes the indentation, so the joined XMI has single spaces and the substring
		// checks do not depend on the indent width.
		final List<String> lines = out.toString().lines().map( String::trim ).toList();
		// A dependency without a stereotype prints as "<<UNTYPED>>" followed by the supplier's
		// name.
		assertEquals( List.of( "order : Order", "orders : Order[]", "<<UNTYPED>>Order" ), lines.subList( 0, 3 ), out.toString() );
		final String xmi = String.join( " ", lines.subList( 3, lines.size() ) );
		assertTrue( xmi.contains( "xmi:type=\"uml:Dependency\"" ), xmi );
		// The supplier lives in another module, so it is referenced by file and id; the client is
		// in the same document, so it is referenced by xmi:idref.
		assertTrue( xmi.contains( "<supplier href=\"dataModel.xml#Shop_1\"/>" ), xmi );
		assertTrue( xmi.contains( "<client xmi:idref=\"Shop_4\"/>" ), xmi );
	}

	@Test
	void stereotypedDependencyIsStillADependency() {
		final Helpers helpers = new Helpers();
		final BridgeDependency dependency = new BridgeDependency( helpers.getStereotypeFactory().getStereotype( "use" ), helpers );
		dependency.setClient( new BridgeClass( "OrderService", new Comment( "", helpers ), null, helpers ) );
		dependency.setSupplier( new BridgeClass( "Order", new Comment( "", helpers ), null, helpers ) );
		assertEquals( "<<use>>Order", dependency.toString() );
		final Document document = DomUtilities.newDocument();
		final Element xmi = dependency.toXMI( document, helpers.getXmiIDFactory() );
		// The type attribute is read in the XMI 2.1 namespace, not as a plain attribute.
		assertEquals( "uml:Dependency", xmi.getAttributeNS( "http://schema.omg.org/spec/XMI/2.1", "type" ) );
	}
}
