package ch.e2e.builder;

/**
 * Makes Saxon-HE, with the compiler's stylesheet functions, the JAXP transformer factory of this
 * JVM.
 */
public class ActivateSaxon {

	public static void activate() {
		System.setProperty( "javax.xml.transform.TransformerFactory", "ch.e2e.builder.compiler.xsltinterface.XsltTransformerFactory" );
	}
}
