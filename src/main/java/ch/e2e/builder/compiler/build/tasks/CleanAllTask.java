package ch.e2e.builder.compiler.build.tasks;

import ch.e2e.builder.compiler.build.BuildException;
import ch.e2e.io.FileUtilities;

import java.io.IOException;

/**
 * Clean_All_Task: removes every file that compiling the document derives, all of which lie in its
 * working folder.
 */
public class CleanAllTask extends CompilerTask {

    @Override
    protected void executeTask(int dependencyLevel) throws BuildException {
        try {
            FileUtilities.deleteDirectory(getUmlDocument().getDocumentWorkingFolder());
        } catch (IOException e) {
            throw new BuildException(e);
        }
    }
}
