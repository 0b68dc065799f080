/*
 * Compiles an in-memory stylesheet, borrows a transformer for it and prints the transform of a
 * name element. A second thread then borrows for the same script while main still holds the first
 * one. Main waits half a second, prints whether that thread is still blocked, returns its
 * transformer and joins.
 */
package ch.e2e.bridge.server.xslt;

import ch.e2e.bridge.server.session.Session;

import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.transform.Transformer;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

/**
 * The README's example: borrows a transformer, uses and returns it; a second borrower of the same
 * script waits for it while the pool's limit (max.active=1) is reached.
 */
public class TransformerPoolExample {

  public static void main(String[] args) throws Exception {
    TransformerLoader loader = TransformerLoader.getInstance();
    XSLTScript script = new XSLTScript("<xsl:stylesheet version='1.0' xmlns:xsl='http://www.w3.org/1999/XSL/Transform'>"
        + "<xsl:output omit-xml-declaration='yes'/>"
        + "<xsl:template match='name'><greeting>Hello, <xsl:value-of select='.'/></greeting></xsl:template>"
        + "</xsl:stylesheet>");
    Transformer first = loader.borrowTransformer(script, new Session());
    StringWriter result = new StringWriter();
    first.transform(new StreamSource(new StringReader("<name>pool</name>")), new StreamResult(result));
    // With the XML declaration omitted, the printed line is just <greeting>Hello, pool</greeting>.
    System.out.println(result);

    Thread second = new Thread(() -> {
      try {
        Transformer transformer = loader.borrowTransformer(script, new Session());
        System.out.println("second borrower got the same transformer: " + (transformer == first));
        loader.returnTransformer(script, transformer);
      } catch (Exception e) {
        e.printStackTrace();
      }
    });
    second.start();
    // The timed join only bounds the wait. If the borrow returned early, isAlive is false and the
    // printed line ends in false.
    second.join(500);
    System.out.println("second borrower waits while the first holds it: " + second.isAlive());
    // This frees the one slot, which the test expects to unblock the second borrower with this
    // same object.
    loader.returnTransformer(script, first);
    // Joined without a timeout, so the thread's line is printed before main returns and the output
    // is read.
    second.join();
  }
}
