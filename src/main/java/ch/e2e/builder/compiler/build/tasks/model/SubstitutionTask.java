/*
 * Writes the destination file by reading a source template line by line, separators included, and
 * replacing placeholders between the begin and end tokens with values from getSubstitutions.
 * Subclasses supply the source id and may override the values and the tokens. Read errors and
 * write errors go to the error handler.
 */
package ch.e2e.builder.compiler.build.tasks.model;

import ch.e2e.builder.compiler.build.BuildException;
import ch.e2e.builder.compiler.build.tasks.CacheAbleTask;
import ch.e2e.builder.compiler.build.tasks.source.InputStreamSource;
import ch.e2e.builder.compiler.build.tasks.source.Source;
import ch.e2e.builder.compiler.build.tasks.source.SourceFactory;
import ch.e2e.util.StringTools;
import ch.e2e.xuml.utils.LineWithSeparatorReader;
import ch.e2e.xuml.utils.LineWithSeparatorReaderImpl;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.HashMap;
import java.util.Map;

public abstract class SubstitutionTask extends CacheAbleTask {

    public SubstitutionTask(final SourceFactory sourceFactory, final String id) {
        super(sourceFactory, id);
    }

    protected abstract String getSourceId();

    /**
     * Null when the source is not an input stream source; the InputStreamReader constructor then
     * throws NullPointerException, which the handler receives.
     */
    protected InputStream getSubstitutionInputStream() throws IOException {
        final Source inputStreamSource = getSource(getSourceId());
        if (inputStreamSource instanceof InputStreamSource) {
            return ((InputStreamSource) inputStreamSource).getInputStream();
        }
        return null;
    }

    /**
     * Override this method if substitutions are needed.
     * 
     * @return the substitution values by name
     */
    protected Map<String, String> getSubstitutions() {
        return new HashMap<>();
    }

    @Override
    protected void executeTask(final int dependencyLevel) throws BuildException {
        try {
            // Deleting the old file and creating the parent folders are best effort. If the file
            // still cannot be written, opening the output stream below fails and that failure is
            // reported.
            getDestinationFile().delete();
            getDestinationFile().getParentFile().mkdirs();
        } catch (final Exception exception) {
            // ignore
        }
        // Both the writer and the reader use the platform default charset.
        try (final Writer writer = new OutputStreamWriter(new FileOutputStream(getDestinationFile()));
                final LineWithSeparatorReader lineReader = new LineWithSeparatorReaderImpl(
                        new InputStreamReader(getSubstitutionInputStream()))) {
            final String beginToken = getBeginToken();
            final String endToken = getEndToken();
            final Map<String, String> substitutions = getSubstitutions();
            String line;
            while (null != (line = lineReader.readLineWithSeparator())) {
                // Each line is substituted on its own, so a placeholder whose begin and end tokens
                // fall on different lines is not replaced; writing the separator kept with the
                // line preserves the original line endings.
                line = StringTools.replaceProperties(line, substitutions, beginToken, endToken);
                writer.write(line);
            }
        } catch (final Exception exception) {
            getErrorHandler().error(exception);
        }
    }

    /**
     * With these defaults a placeholder looks like ${name}; override both token methods together
     * to use another syntax.
     */
    protected String getBeginToken() {
        return "${";
    }

    protected String getEndToken() {
        return "}";
    }

}
