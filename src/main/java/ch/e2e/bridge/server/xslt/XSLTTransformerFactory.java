package ch.e2e.bridge.server.xslt;

import java.io.StringReader;

import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamSource;

import org.apache.commons.pool.BaseKeyedPoolableObjectFactory;

/**
 * Makes the pooled transformers: each one is the script's stylesheet, compiled by the platform
 * default TransformerFactory.
 */
public class XSLTTransformerFactory extends BaseKeyedPoolableObjectFactory<XSLTScript, Transformer> {

  @Override
  public Transformer makeObject(XSLTScript script) throws TransformerConfigurationException {
    return TransformerFactory.newInstance().newTransformer(
        new StreamSource(new StringReader(script.getStylesheet())));
  }

  /**
   * @param name the class name of a TransformerFactory implementation
   * @return a new factory of that class
   */
  public static TransformerFactory getTransformerFactory(String name) {
    return TransformerFactory.newInstance(name, XSLTTransformerFactory.class.getClassLoader());
  }
}
