package ch.e2e.builder.compiler.xsltinterface;

import net.sf.saxon.TransformerFactoryImpl;

/**
 * Saxon-HE with the functions through which the stylesheets talk to the compiler.
 */
public class XsltTransformerFactory extends TransformerFactoryImpl {

    public XsltTransformerFactory() {
        getConfiguration().registerExtensionFunction(new ErrorFunction());
    }
}
