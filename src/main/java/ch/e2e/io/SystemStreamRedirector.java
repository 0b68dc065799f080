package ch.e2e.io;

import java.io.OutputStream;
import java.io.PrintStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Logger;

/**
 * While enabled, sends what is printed on a system stream to the registered destinations instead
 * of the console; disabling puts the console stream back.
 */
abstract class SystemStreamRedirector {
  private final List<OutputDestination> destinations = new CopyOnWriteArrayList<OutputDestination>();
  private PrintStream console;

  abstract PrintStream getStream();

  abstract void setStream(PrintStream stream);

  public synchronized boolean isEnabled() {
    return console != null;
  }

  public synchronized void setEnabled(boolean enabled) {
    if (enabled && console == null) {
      // The logging console handler takes System.err when it is made, so it is made now, before
      // the stream is replaced, and keeps writing to the console.
      Logger.getLogger("").getHandlers();
      console = getStream();
      setStream(new PrintStream(new DestinationStream(), true));
    }
    else if (! enabled && console != null) {
      getStream().flush();
      setStream(console);
      console = null;
    }
  }

  public void addOutputDestination(OutputDestination destination) {
    destinations.add(destination);
  }

  public void removeOutputDestination(OutputDestination destination) {
    destinations.remove(destination);
  }

  private class DestinationStream extends OutputStream {
    @Override
    public void write(int b) {
      write(new byte[] { (byte) b }, 0, 1);
    }

    @Override
    public void write(byte[] b, int off, int len) {
      // The bytes come from a PrintStream of the default charset, which writes whole characters.
      String text = new String(b, off, len);
      for (OutputDestination destination : destinations) {
        destination.print(text);
      }
    }
  }
}
