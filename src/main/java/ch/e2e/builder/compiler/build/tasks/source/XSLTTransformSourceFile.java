/*
 * Offers project files with a ".xml" id as XSLT transform input, streamed directly from the file.
 */
package ch.e2e.builder.compiler.build.tasks.source;

import java.io.File;

import javax.xml.transform.stream.StreamSource;

public class XSLTTransformSourceFile extends ProjectFileSource implements XSLTTransformSource{
	/**
	 * Matches on the suffix only, so any ".xml" id this selector sees becomes a transform source.
	 */
	public static Boolean select(String id) {
		return id.endsWith(".xml");
	}

	XSLTTransformSourceFile(File file) {
		super(file);
	}

	@Override
	public javax.xml.transform.Source getXSLTTransformSource() {
		return new StreamSource(this.getFile());
	}	

}
