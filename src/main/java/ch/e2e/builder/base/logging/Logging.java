/*
 * Collects up to three logging property sources and concatenates them into one stream for
 * LogManager.initialize. The sources are the bundled logging.properties resource,
 * ~/.e2ebuilder/logging.properties, and the given file, in that order. If none is found, no
 * initialization happens. IO failures are logged to the global logger instead of being thrown.
 */
package ch.e2e.builder.base.logging;

import ch.e2e.logging.LogManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.SequenceInputStream;
import java.util.Vector;
import java.util.logging.Logger;

public class Logging {
  /**
   * Initializes logging from the bundled defaults, the user's builder
   * logging file and the given logging file, in this order
   */
  public static void Initialize(File loggingFile) {
    try {
      Vector<InputStream> properties = new Vector<InputStream>();

      InputStream defaultStream = Logging.class.getResourceAsStream("logging.properties");
      // A missing bundled resource is skipped, not treated as an error.
      if (defaultStream != null) { properties.add(defaultStream); }
      
      File defaultLoggingFile = new File(
          System.getProperty("user.home") +
          File.separator + ".e2ebuilder" +
          File.separator + "logging.properties");
      if (defaultLoggingFile.exists()) {
        properties.add(new FileInputStream(defaultLoggingFile));
      }
      
      // loggingFile must not be null, since exists() is called on it.
      if (loggingFile.exists()) {
        properties.add(new FileInputStream(loggingFile));
      }
      
      // With no sources at all, initialization and the info message are both skipped.
      if (properties.size() > 0) {
        // Closing the SequenceInputStream also closes its streams.
        try (SequenceInputStream ins = new SequenceInputStream(properties.elements())) {
          LogManager.initialize(ins);
        }
  
        Logger logger = LogManager.getLogger("e2e.ch.builder.base.logging");
        logger.info("E2E Logger Initialized");
      }
    }
    catch(IOException ioEx) {
      Logger.getLogger("global").
        severe("Caught a " + ioEx.getClass().getName() + ": " + ioEx.getMessage());
      Logger.getLogger("global").throwing(Logging.class.getName(), "Initialize", ioEx);
    }
 }
}
