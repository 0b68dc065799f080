/*
 * Runs TransformerPoolExample with System.out captured and checks its three printed lines. They
 * show that a pool limited to one transformer makes a second borrower wait, and then gives it the
 * instance the first one returned.
 */
package ch.e2e.bridge.server.xslt;

import static org.junit.jupiter.api.Assertions.assertEquals;

import ch.e2e.bridge.server.JavaVirtualMachine;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.util.List;

import org.junit.jupiter.api.Test;

class TransformerLoaderTest {

  @Test
  void borrowUseAndReturnUnderTheLimit() throws Exception {
    System.setProperty(JavaVirtualMachine.JARFILES_PATH, "src/test/resources/bridge");
    // The pool reads its limits when it is made: make a new one, whichever test made one before.
    Field instance = TransformerLoader.class.getDeclaredField("transformerLoader");
    instance.setAccessible(true);
    // Clearing the static field makes the next getInstance build a new loader.
    instance.set(null, null);
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    PrintStream console = System.out;
    System.setOut(new PrintStream(out, true));
    try {
      TransformerPoolExample.main(new String[0]);
    } finally {
      // Restored in finally, so later tests print to the console even when the example throws.
      System.setOut(console);
    }
    assertEquals(List.of("<greeting>Hello, pool</greeting>",
        "second borrower waits while the first holds it: true",
        "second borrower got the same transformer: true"), out.toString().lines().toList());
  }
}
