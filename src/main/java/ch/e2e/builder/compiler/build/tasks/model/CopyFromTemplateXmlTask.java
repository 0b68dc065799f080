/*
 * Copies an XML template whose id lies under uml/ and ends in xuml_base.xml, and offers the copied
 * file to XSLT as a stream source.
 */
package ch.e2e.builder.compiler.build.tasks.model;

import ch.e2e.builder.compiler.build.tasks.source.SourceFactory;
import ch.e2e.builder.compiler.build.tasks.source.XSLTTransformSource;

import javax.xml.transform.Source;
import javax.xml.transform.stream.StreamSource;

public class CopyFromTemplateXmlTask extends CopyFromTemplateTask implements XSLTTransformSource {

    public static Boolean select(final String id) {
        return id.startsWith("uml/") && id.endsWith("xuml_base.xml");
    }

    public CopyFromTemplateXmlTask(final SourceFactory sourceFactory, final String id) {
        super(sourceFactory, id);
    }

    @Override
    public Source getXSLTTransformSource() {
        try {
            // Points at the copied destination, so the copy must run before the source is read;
            // any exception here yields null.
            return new StreamSource(getDestinationFile());
        } catch (final Exception exception) {
            return null;
        }
    }
}
