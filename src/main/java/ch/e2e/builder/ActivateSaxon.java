package ch.e2e.builder;

/**
 * Makes Saxon-HE the JAXP transformer factory of this JVM.
 */
public class ActivateSaxon {

	public static void activate() {
		System.setProperty( "javax.xml.transform.TransformerFactory", "net.sf.saxon.TransformerFactoryImpl" );
	}
}
