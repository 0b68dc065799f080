package ch.e2e.io;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Files or folders that could not be deleted.
 */
public class FilesNotDeletedException extends IOException {

  private static final long serialVersionUID = 1L;

  private final List<File> files;

  /**
   * @param files the files not deleted
   */
  public FilesNotDeletedException(List<File> files) {
    super("Files not deleted: " + files);
    this.files = new ArrayList<File>(files);
  }

  /**
   * @return the files not deleted
   */
  public List<File> getFiles() {
    return files;
  }
}
