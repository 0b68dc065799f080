/*
 * Builds UML elements in memory with one Helpers instance: two modules, a class Order in the data
 * model, and action parameters whose signatures are printed. It also adds a component deployed as
 * an artifact in a list of backend deployments, and a dependency from that artifact to Order. It
 * prints the dependency, then its XMI, written into a new DOM document and serialised with an
 * indenting transformer. The XMI ids come from the helpers' XmiIDFactory under the prefix "Shop_",
 * as in dataModel.xml#Shop_1.
 */
package ch.e2e.builder.compiler.uml;

import ch.e2e.dom.DomUtilities;

import java.io.File;
import java.io.StringWriter;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;

/**
 * The README's example: action parameters with their signatures, an artifact in a list of
 * deployments, and a dependency of that artifact on a class of another module written as XMI.
 */
public class UmlElementsExample {

	public static void main( String[] args ) throws Exception {
		final Helpers helpers = new Helpers();
		helpers.getXmiIDFactory().setGlobalPrefix( "Shop_" );
		// The supplier's href in the XMI uses the module's file name, as in
		// "dataModel.xml#Shop_1".
		final Module dataModel = helpers.getModuleFactory().getModule( new File( "uml/dataModel.xml" ), "dataModel" );
		final Module components = helpers.getModuleFactory().getModule( new File( "uml/components.xml" ), "components" );

		final BridgeClass order = new BridgeClass( "Order", new Comment( "", helpers ), null, helpers );
		order.setModule( dataModel );
		final BridgeClass array = helpers.getElementHelper().findType( "Base Types/Array" );
		System.out.println( new ActionParameter( "order", order, Direction.IN, helpers ).getSignature() );
		// This form takes the collection type and the element type; it prints as "orders :
		// Order[]".
		System.out.println( new ActionParameter( "orders", array, order, Direction.OUT, helpers ).getSignature() );

		final BridgeComponent service = new BridgeComponent( "OrderService", new Comment( "", helpers ), null, helpers );
		final ArtifactList deployments = new ArtifactList( null, ArtifactList.BACKEND_SERVICE_DEPLOYMENTS, null, "Backend services", helpers );
		final DeploymentElement artifact = new DeploymentElement( "OrderService", service, helpers );
		artifact.setModule( components );
		artifact.setParent( deployments );

		final BridgeDependency dependency = new BridgeDependency( null, helpers );
		// The client is taken from the list, which holds the artifact once setParent has put it
		// there.
		dependency.setClient( deployments.findArtifact( service ) );
		dependency.setSupplier( order );
		dependency.createReference();
		System.out.println( dependency );

		final Document document = DomUtilities.newDocument();
		document.appendChild( dependency.toXMI( document, helpers.getXmiIDFactory() ) );
		final Transformer transformer = TransformerFactory.newInstance().newTransformer();
		// No XML declaration and indented output; trim then drops the trailing line break.
		transformer.setOutputProperty( OutputKeys.OMIT_XML_DECLARATION, "yes" );
		transformer.setOutputProperty( OutputKeys.INDENT, "yes" );
		final StringWriter xmi = new StringWriter();
		transformer.transform( new DOMSource( document ), new StreamResult( xmi ) );
		System.out.println( xmi.toString().trim() );
	}
}
