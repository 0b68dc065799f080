/*
 * A UML task selected by the id "xmi2tab.uml.compile" that runs the step "All_Xmi2Tab_Task" over
 * the inputs that UmlTask defines.
 */
package ch.e2e.builder.compiler.build.tasks.uml;

import ch.e2e.builder.compiler.build.tasks.source.SourceFactory;

public class UmlXmiToTabTask extends UmlTask {
	public static Boolean select(String id) {
		return id.equals("xmi2tab.uml.compile");
	}
		
	public UmlXmiToTabTask(SourceFactory sourceFactory, String id) {
		super(sourceFactory, id);
	}

	@Override
	protected String getUmlCompileTaskId() {
		return "All_Xmi2Tab_Task";
	}

	
}
