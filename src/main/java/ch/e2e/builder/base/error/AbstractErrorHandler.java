package ch.e2e.builder.base.error;

import ch.e2e.dom.DomUtilities;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Collects the fatal errors, errors and warnings of a build step. A handler with a log file writes
 * them there as <code>&lt;errors&gt;</code> of <code>&lt;error&gt;</code> elements.
 */
public abstract class AbstractErrorHandler {

  private final List<AbstractBuilderError> fatalErrors = new ArrayList<>();
  private final List<AbstractBuilderError> errors = new ArrayList<>();
  private final List<AbstractBuilderError> warnings = new ArrayList<>();

  /**
   * Records an error, or a warning or fatal error when it is marked so.
   */
  public void error(AbstractBuilderError error) {
    if (error instanceof BuilderFatalError) {
      fatalError(error);
    } else if (error instanceof BuilderWarning) {
      warning(error);
    } else {
      errors.add(error);
    }
  }

  /**
   * Records an exception as an error under its code ("error.build.exception" unless it is a
   * BuilderException), with its text as parameter "message".
   */
  public void error(Throwable throwable) {
    String code = "error.build.exception";
    Throwable cause = throwable;
    if (throwable instanceof BuilderException) {
      code = ((BuilderException)throwable).getCode();
      cause = throwable.getCause() == null ? throwable : throwable.getCause();
    }
    Map<String, String> parameter = new HashMap<>();
    parameter.put("message", cause.getMessage() == null ? cause.toString() : cause.getMessage());
    errors.add(new ExceptionError(code, parameter));
  }

  public void fatalError(AbstractBuilderError error) {
    fatalErrors.add(error);
  }

  public void warning(AbstractBuilderError error) {
    warnings.add(error);
  }

  /**
   * Records an exception error read back from an entry of a log file.
   */
  protected void exceptionError(Element errorElement) {
    errors.add(new ExceptionError(errorElement));
  }

  public List<AbstractBuilderError> getFatalErrors() {
    return fatalErrors;
  }

  public List<AbstractBuilderError> getErrors() {
    return errors;
  }

  public List<AbstractBuilderError> getWarnings() {
    return warnings;
  }

  public boolean hasErrors() {
    return !fatalErrors.isEmpty() || !errors.isEmpty();
  }

  public int getErrorAndWarningCount() {
    return fatalErrors.size() + errors.size() + warnings.size();
  }

  /**
   * Copies every entry of this handler that the target does not hold yet into the target.
   */
  public void addTo(AbstractErrorHandler target) {
    addNew(fatalErrors, target.fatalErrors);
    addNew(errors, target.errors);
    addNew(warnings, target.warnings);
  }

  /**
   * An entry that reaches a handler on several paths of a task graph is recorded once.
   */
  private static void addNew(List<AbstractBuilderError> entries, List<AbstractBuilderError> target) {
    for (AbstractBuilderError entry : entries) {
      if (!target.contains(entry)) {
        target.add(entry);
      }
    }
  }

  /**
   * Empties the handler; with deleteLogfile its log file goes too.
   */
  public void clear(boolean deleteLogfile) {
    fatalErrors.clear();
    errors.clear();
    warnings.clear();
    if (deleteLogfile && getLogfile() != null) {
      getLogfile().delete();
    }
  }

  /**
   * The file the entries are written to, or null when they are kept in memory only.
   */
  public File getLogfile() {
    return null;
  }

  /**
   * Writes the entries to the log file. An empty handler removes its log file unless writeEmpty
   * is set.
   */
  public void serialize(boolean writeEmpty) {
    File logfile = getLogfile();
    if (logfile == null) {
      return;
    }
    if (getErrorAndWarningCount() == 0 && !writeEmpty) {
      logfile.delete();
      return;
    }
    Document document = DomUtilities.newDocument();
    Element root = document.createElement("errors");
    document.appendChild(root);
    for (List<AbstractBuilderError> list : List.of(fatalErrors, errors, warnings)) {
      for (AbstractBuilderError error : list) {
        root.appendChild(error.toNode(document));
      }
    }
    DomUtilities.serialize(logfile, document, true);
  }

  /**
   * An exception recorded as an error.
   */
  private static class ExceptionError extends AbstractBuilderError {

    ExceptionError(String code, Map<String, String> parameter) {
      super(code, parameter);
    }

    ExceptionError(Element errorElement) {
      super(errorElement);
    }

    @Override
    public int getType() {
      return 1003;
    }
  }
}
