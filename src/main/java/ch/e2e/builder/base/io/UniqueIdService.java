package ch.e2e.builder.base.io;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Properties;
import java.util.UUID;

/**
 * Creates unique ids and keeps them in id files. An id file is a properties file (key = value,
 * java.util.Properties escapes) whose first line is "#unique ids 1".
 */
public class UniqueIdService {

  private static final String VERSION = "unique ids 1";

  private UniqueIdService() {
  }

  /**
   * @param file the id file
   * @return its ids by key; empty when the file does not exist
   * @throws WrongIDFileVersionException when the file does not start with the version line
   */
  public static HashMap<String, String> loadUniqueIds(File file) throws WrongIDFileVersionException {
    HashMap<String, String> ids = new HashMap<>();
    if (file.isFile()) {
      try (BufferedReader reader = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
        if (!("#" + VERSION).equals(reader.readLine())) {
          throw new WrongIDFileVersionException(file + " is not an id file of version \"" + VERSION + "\"");
        }
        Properties properties = new Properties();
        properties.load(reader);
        for (String key : properties.stringPropertyNames()) {
          ids.put(key, properties.getProperty(key));
        }
      } catch (IOException e) {
        throw new UncheckedIOException(e);
      }
    }
    return ids;
  }

  /**
   * Creates a new unique id (a random UUID) for the key and records it in ids.
   */
  public static String createUniqueId(String key, HashMap<String, String> ids) {
    String uniqueId = UUID.randomUUID().toString();
    ids.put(key, uniqueId);
    return uniqueId;
  }

  /**
   * Writes the ids to the id file.
   */
  public static void saveIds(HashMap<String, String> ids, File file) {
    Properties properties = new Properties();
    properties.putAll(ids);
    try (Writer writer = Files.newBufferedWriter(file.toPath(), StandardCharsets.UTF_8)) {
      properties.store(writer, VERSION);
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }
}
