package ch.e2e.builder.compiler.build.tasks.model.libraries;

import java.util.HashMap;
import java.util.Map;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Maps each library name to the source id of its IDL file. Written as
 * &lt;libraryIdlMap&gt;&lt;map&gt;&lt;entry&gt;&lt;key/&gt;&lt;value/&gt;&lt;/entry&gt;&lt;/map&gt;&lt;/libraryIdlMap&gt;.
 */
@XmlRootElement
@XmlAccessorType(XmlAccessType.FIELD)
public class LibraryIdlMap {

	Map<String, String> map = new HashMap<>();

	public Map<String, String> getMap() {
		return map;
	}
}
