package ch.e2e.io;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

/**
 * File and stream helpers.
 */
public final class FileUtilities {
  private FileUtilities() {
  }

  /**
   * Copies in to out and closes both (a null stream gives an IOException).
   */
  public static void copy(InputStream in, OutputStream out) throws IOException {
    try (in; out) {
      if (in == null || out == null) {
        throw new IOException("Stream to copy is missing");
      }
      in.transferTo(out);
    }
  }

  /**
   * Copies in to out and closes both (a null reader or writer gives an IOException).
   */
  public static void copy(Reader in, Writer out) throws IOException {
    try (in; out) {
      if (in == null || out == null) {
        throw new IOException("Reader or writer to copy is missing");
      }
      in.transferTo(out);
    }
  }

  /**
   * Returns the canonical path of file, or its absolute path if that fails.
   */
  public static String getAbsolutePath(File file) {
    try {
      return file.getCanonicalPath();
    }
    catch (IOException ex) {
      return file.getAbsolutePath();
    }
  }

  /**
   * Tells whether file is dir or lies below it.
   */
  public static boolean isInPath(File file, File dir) {
    return toPath(file).startsWith(toPath(dir));
  }

  /**
   * Returns the path of file relative to dir with '/' separators ("" for dir itself).
   */
  public static String getRelativePath(File file, File dir) {
    return toPath(dir).relativize(toPath(file)).toString().replace(File.separatorChar, '/');
  }

  /**
   * Returns the files of dir that filter accepts (all files if filter is null), with those of all
   * sub folders when recursive. A missing dir gives an empty array.
   */
  public static File[] getFileList(File dir, FileFilter filter, boolean recursive) {
    List<File> result = new ArrayList<File>();
    File[] files = dir.listFiles();
    for (File file : (files != null) ? files : new File[0]) {
      if (file.isDirectory()) {
        if (recursive) {
          result.addAll(List.of(getFileList(file, filter, true)));
        }
      }
      else if (filter == null || filter.accept(file)) {
        result.add(file);
      }
    }
    return result.toArray(new File[0]);
  }

  /**
   * Deletes dir with everything below it (symbolic links are deleted, not followed). Nothing
   * happens when dir does not exist.
   *
   * @throws FilesNotDeletedException naming the files that could not be deleted
   */
  public static void deleteDirectory(File dir) throws FilesNotDeletedException {
    if (! dir.exists()) {
      return;
    }
    List<File> undeleted = new ArrayList<File>();
    delete(dir, undeleted);
    if (! undeleted.isEmpty()) {
      throw new FilesNotDeletedException(undeleted);
    }
  }

  private static void delete(File file, List<File> undeleted) {
    if (file.isDirectory() && ! Files.isSymbolicLink(file.toPath())) {
      File[] files = file.listFiles();
      for (File child : (files != null) ? files : new File[0]) {
        delete(child, undeleted);
      }
    }
    if (! file.delete()) {
      undeleted.add(file);
    }
  }

  private static Path toPath(File file) {
    return new File(getAbsolutePath(file)).toPath();
  }
}
