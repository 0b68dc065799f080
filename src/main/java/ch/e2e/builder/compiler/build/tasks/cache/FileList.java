package ch.e2e.builder.compiler.build.tasks.cache;

import java.util.HashMap;
import java.util.Map;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * The files a task with several outputs wrote, each with its hash, and the compiler version that
 * wrote them.
 */
@XmlRootElement
public class FileList {

	public String compilerVersion = "";
	public Map< String, String > files = new HashMap<>();

	/**
	 * JAXB needs this public no-argument constructor to unmarshal the list.
	 */
	public FileList() {
	}

}
