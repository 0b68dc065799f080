/*
 * Runs MessageExample with System.out captured and expects two lines: the translated error text
 * after a timestamp, and the line printed by the details-event listener.
 */
package ch.e2e.builder.base.message;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.List;

import org.junit.jupiter.api.Test;

class MessageViewTest {

  @Test
  void messageTextAndDetailsEvent() {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    PrintStream console = System.out;
    System.setOut(new PrintStream(out, true));
    try {
      MessageExample.main(new String[0]);
    } finally {
      System.setOut(console);
    }
    List<String> lines = out.toString().lines().toList();
    // The captured text is the failure message, so a wrong count shows what was printed.
    assertEquals(2, lines.size(), out.toString());
    assertTrue(lines.get(0).matches("\\d\\d\\.\\d\\d\\.\\d{4} \\d\\d:\\d\\d:\\d\\d Source not found: model/Shop\\.xml"),
        lines.get(0));
    assertEquals("Details asked for FTASK0001", lines.get(1));
  }
}
