/*
 * Keeps one shared, lazily created keyed pool of XSLT transformers, keyed by XSLTScript, with its
 * sizes and eviction timing read from xsltTransformerPool.properties in the jar files folder.
 * Callers borrow a transformer for a script and session and hand it back under the same script
 * key. Returning clears the transformer's parameters first. newTransformer builds an unpooled
 * transformer, either from the platform default factory or from a factory named by string.
 */
package ch.e2e.bridge.server.xslt;

import ch.e2e.bridge.server.JavaVirtualMachine;
import ch.e2e.bridge.server.session.Session;
import ch.e2e.resource.Properties;

import java.io.File;
import java.io.IOException;

import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerFactory;

import org.apache.commons.pool.impl.GenericKeyedObjectPool;

public class TransformerLoader {
  private static TransformerLoader transformerLoader;
  private final GenericKeyedObjectPool<XSLTScript, Transformer> transformerPool;

  private TransformerLoader() {
    // The pool creates its objects through XSLTTransformerFactory.
    transformerPool=new GenericKeyedObjectPool<>(new XSLTTransformerFactory());
    Properties properties = new Properties(new File(JavaVirtualMachine.getJarfilesPath(),
        "xsltTransformerPool.properties"));
    // Defaults apply when a key is absent: min idle 1, max idle 5, max active 5, max total -1.
    transformerPool.setMinIdle((int)properties.getInteger("min.idle", 1));
    transformerPool.setMaxIdle((int)properties.getInteger("max.idle", 5));
    transformerPool.setMaxActive((int)properties.getInteger("max.active", 5));
    transformerPool.setMaxTotal((int)properties.getInteger("max.total", -1));
    // Defaults are 1000*10*60 = 600000 ms (10 minutes) of idle time before eviction, with eviction
    // runs every 540000 ms (9 minutes).
    transformerPool.setMinEvictableIdleTimeMillis((int)properties.
        getInteger("min.evictable.idle.time", 1000 * 10 * 60));
    transformerPool.setTimeBetweenEvictionRunsMillis((int)properties.
        getInteger("time.between.eviction.time.runs", 1000 * 9 * 60));
    transformerPool.setNumTestsPerEvictionRun((int)properties.
        getInteger("num.tests.per.eviction.run", 3));
  }
  
  /**
   * Synchronized so that concurrent first calls create only one loader and one pool.
   */
  public static synchronized TransformerLoader getInstance() {
    if (transformerLoader == null) {
      transformerLoader = new TransformerLoader();
    }
    return transformerLoader;
  }

  public Transformer borrowTransformer(XSLTScript script, Session session)
      throws Exception {
    // The session is set on the script before it is used as the pool key.
    script.setSession(session);
    return transformerPool.borrowObject(script);
  }
  
  public void returnTransformer(XSLTScript script, Transformer transformer)
      throws Exception {
    // Clearing parameters keeps values set by one borrower from reaching the next.
    transformer.clearParameters();
    transformerPool.returnObject(script, transformer);
  }
  
  public Transformer newTransformer(String transformerFactory)
      throws TransformerConfigurationException, IOException {
    Transformer transformer;
    
    // With no factory name, the JAXP default factory's no-argument newTransformer gives an
    // identity transformer.
    if (transformerFactory == null) {
      TransformerFactory factory = TransformerFactory.newInstance();
      transformer = factory.newTransformer();
    } else {
      transformer = XSLTTransformerFactory.getTransformerFactory(transformerFactory).newTransformer();
    }
    return transformer;
  }
  
}
