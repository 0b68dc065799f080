/*
 * Resolves build ids to Source objects and keeps the per-project state that tasks share. getSource
 * first checks the sourceMap cache, then turns resource-prefixed ids into JavaResourceSource, then
 * builds a typed source for ids naming an existing file under the project folder using the
 * creators registered in sourceHandler, and finally hands any other id to the TaskFactory as a
 * task. The factory also defines the work folder layout, lazily creates one UmlDocumentFactory,
 * hands out CompileProcess objects keyed by UML document id, and collects compile controls.
 */
package ch.e2e.builder.compiler.build.tasks.source;

import ch.e2e.builder.compiler.build.process.CompileProcess;
import ch.e2e.builder.compiler.build.tasks.TaskFactory;
import ch.e2e.builder.compiler.build.tasks.control.CompileControl;
import ch.e2e.builder.compiler.build.tasks.handler.IdHandler;
import ch.e2e.builder.compiler.build.tasks.handler.SourceCreator;
import ch.e2e.builder.compiler.document.UmlDocument;
import ch.e2e.builder.compiler.document.UmlDocumentCompilerSettings;
import ch.e2e.builder.compiler.document.UmlDocumentFactory;
import ch.e2e.builder.compiler.tools.CompilerConstants;
import ch.e2e.builder.compiler.uml.Helpers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

public class SourceFactory {
	private final TaskFactory taskFactory;
	private final File projectFolder;
	private final File workFolder;
	private final List<CompileControl> controls = new ArrayList<>();

	/**
	 * Caches resolved resource and file sources by id; results from the task factory are not
	 * stored here.
	 */
	private final Map<String, Source> sourceMap = new HashMap<>();
 	/**
 	 * Pairs a selector predicate on the id with a constructor that builds the matching source type
 	 * from the file.
 	 */
 	private final IdHandler<SourceCreator> sourceHandler = new IdHandler<>();
 	
 	/**
 	 * Shared with every CompileProcess this factory creates, which receives the same map instance.
 	 */
 	private Map<String, CompileProcess> processes;
 	private UmlDocumentFactory umlDocumentFactory;
	
	/**
	 * The creator lambdas call getWorkUmlImportsFolder only when a source is created, so it reads
	 * workFolder after the constructor has set it.
	 */
	public SourceFactory(File projectFolder) {
		sourceHandler.add(LibraryIdlMapSourceFile::select, LibraryIdlMapSourceFile::new);
		
		sourceHandler.add(LibraryIDLSourceFile::select, (file) -> {
			return new LibraryIDLSourceFile(file, this.getWorkUmlImportsFolder(), new Helpers());
		});
		
		sourceHandler.add(IDLSourceFile::select, (file) -> {
			return new IDLSourceFile(file, this.getWorkUmlImportsFolder(), new Helpers());
		});
		
		sourceHandler.add(JsonDocumentSourceFile::select, JsonDocumentSourceFile::new);
		sourceHandler.add(XSLTTransformSourceFile::select, XSLTTransformSourceFile::new);
		
		sourceHandler.add(JsonIdlSourceFile::select, (file) -> {
			return new JsonIdlSourceFile(file, this.getWorkUmlImportsFolder(), new Helpers());
		});
		
		sourceHandler.add(ProjectFileSource::select, ProjectFileSource::new);
		this.processes = new HashMap<String, CompileProcess>();
		this.taskFactory = new TaskFactory(this);
		this.projectFolder = projectFolder;
		this.workFolder = new File(this.projectFolder, CompilerConstants.WORK_FOLDER);
	}

	/**
	 * Registers the same creators as the other constructor but uses the given TaskFactory; keep
	 * both registration lists in step.
	 */
	public SourceFactory(File projectFolder, TaskFactory taskFactory) {
		sourceHandler.add(LibraryIdlMapSourceFile::select, LibraryIdlMapSourceFile::new);
		
		sourceHandler.add(LibraryIDLSourceFile::select, (file) -> {
			return new LibraryIDLSourceFile(file, this.getWorkUmlImportsFolder(), new Helpers());
		});
		
		sourceHandler.add(IDLSourceFile::select, (file) -> {
			return new IDLSourceFile(file, this.getWorkUmlImportsFolder(), new Helpers());
		});
		
		sourceHandler.add(JsonDocumentSourceFile::select, JsonDocumentSourceFile::new);
		sourceHandler.add(XSLTTransformSourceFile::select, XSLTTransformSourceFile::new);
		sourceHandler.add(JsonIdlSourceFile::select, (file) -> {
			return new JsonIdlSourceFile(file, this.getWorkUmlImportsFolder(), new Helpers());
		});
		sourceHandler.add(ProjectFileSource::select, ProjectFileSource::new);
		this.processes = new HashMap<String, CompileProcess>();
		this.taskFactory = taskFactory;
		this.projectFolder = projectFolder;
		this.workFolder = new File(this.projectFolder, CompilerConstants.WORK_FOLDER);
	}

	public File getProjectFolder() {
		return this.projectFolder;
	}

	public File getWorkFolder() {
		return this.workFolder;
	}
	
	public File getWorkUmlFolder() {
		return new File(this.getWorkFolder(), "uml");
	}

	public File getWorkUmlImportsFolder() {
		// File accepts the forward slash on every platform, so this is the "imports" folder inside
		// work/uml.
		return new File(this.getWorkFolder(), "uml/imports");
	}

	public Source getSource(final String id) {
		// A null id resolves to nothing rather than failing.
		if(id == null) return null;
		
    	Source source = this.sourceMap.get(id);
    	if(source != null) return source;
    	
    	// Resource ids are cached only when the resource exists; otherwise null is returned
    	// without trying files or tasks.
    	if(id.startsWith(JavaResourceSource.resourceIdPrefix)) {
    		if(JavaResourceSource.getResource(id) != null) {
    			source = new JavaResourceSource(id);
    			this.sourceMap.put(id, source);
    			return source;
    		}
    		return null;
    	}

    	// Ids are paths relative to the project folder.
    	File file = new File(this.projectFolder, id);
    	if(file.exists()) {
    		try {
		    	// If no creator matches, null is stored, and since the map lookup treats a null
		    	// value as a miss, the id is resolved again on the next call.
		    	SourceCreator sourceCreator = this.sourceHandler.get(id);
		    	if(sourceCreator != null) {
		    		source = sourceCreator.create(file);
		    	}
    		} catch(Exception e) {
    			// Any failure while selecting or constructing the typed source falls back to a
    			// plain project file source.
    			source = new ProjectFileSource(file);
    		}

    		this.sourceMap.put(id, source);
    		return source;
    	}
    	
    	// Ids with no file behind them are treated as task ids.
    	return this.taskFactory.getTask(id);
    }
	
	public UmlDocumentFactory getUmlDocumentFactory() {
		// Created once on first use and bound to the work folder.
		if(this.umlDocumentFactory == null) {
			this.umlDocumentFactory = new UmlDocumentFactory(new UmlDocumentCompilerSettings(this.getWorkFolder()));
		}
		return this.umlDocumentFactory;
	}
	
	public CompileProcess getUmlCompileProcess(final String umlDocumentName){
		UmlDocumentFactory umlDocumentFactory = this.getUmlDocumentFactory();
		UmlDocument umlDocument = umlDocumentFactory.getUmlDocumentByName(umlDocumentName);
		// Reuses the process already held under the document's unique id; otherwise a new one is
		// built over the shared map.
		CompileProcess res = this.processes.get(umlDocument.getUniqueId());
		if(res == null) {
			res = new CompileProcess(umlDocument, this.processes);
		}
		return res;
	}
			
	public CompileControl[] getCompileControls() {
		// Returns a new array, so callers cannot change the registered list through it.
		return this.controls.toArray(new CompileControl[0]);
	}
	
	public SourceFactory addCompileControl(CompileControl control) {
		// Null controls are ignored; returning this allows chained calls.
		Optional.ofNullable(control).ifPresent(this.controls::add);
		return this;
	}
	
	public String relativize(File file) {
		// For example, projectFolder /p and file /p/uml/a.xml give "uml/a.xml", using the platform
		// separator.
		return this.getProjectFolder().toPath().relativize(file.toPath()).toString();
	}
		
}
