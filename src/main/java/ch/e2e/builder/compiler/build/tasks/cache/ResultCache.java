/*
 * Stores a compiler version, an overall hash and a map of per-source hashes as a JAXB root
 * element; all three are public fields that start out empty.
 */
package ch.e2e.builder.compiler.build.tasks.cache;

import java.util.HashMap;
import java.util.Map;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class ResultCache {

	public String compilerVersion = "";
	public String hash = "";
	public Map< String, String > sourceHashsMap = new HashMap<>();

	public ResultCache() {
	}

}
