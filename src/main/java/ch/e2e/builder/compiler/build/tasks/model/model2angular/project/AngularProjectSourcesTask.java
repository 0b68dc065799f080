/*
 * Base for tasks that gather an Angular project's files. The listed sources are also reported as
 * the outputs, and executeTask does nothing. Subclasses inherit a fixed set of workspace-level
 * files under angular/ to check. The project name is the destination name without its extension.
 */
package ch.e2e.builder.compiler.build.tasks.model.model2angular.project;

import ch.e2e.builder.compiler.build.BuildException;
import ch.e2e.builder.compiler.build.tasks.MultipleOutputsCacheAbleTask;
import ch.e2e.builder.compiler.build.tasks.source.SourceFactory;

import java.util.HashSet;
import java.util.Set;

public abstract class AngularProjectSourcesTask extends MultipleOutputsCacheAbleTask {

  public AngularProjectSourcesTask(SourceFactory sourceFactory, String id) {
    super(sourceFactory, id);
  }

  protected String getAngularProjectName() {
    return this.getDestinationFileNameWithoutExtension();
  }

  @Override
  protected Set<String> getDestinationFiles() {
    // Because this returns getSourceSet, any file a subclass adds to its sources is also declared
    // as one of its outputs.
    return this.getSourceSet();
  }

  // the sources are produced by the dependencies, nothing to do here
  @Override
  protected void executeTask(int dependencyLevel) throws BuildException {

  }

  @Override
  protected Set<String> getSourcesToCheck() {
    // These paths are fixed and do not depend on the project name. Every subclass that leaves this
    // method alone checks the same workspace files.
    Set<String> result = new HashSet<>();
    result.add("angular/angular.json");
    result.add("angular/Dockerfile");
    result.add("angular/.gitignore");
    result.add("angular/.gitlab-ci.yml");
    result.add("angular/.npmrc");
    result.add("angular/package.json");
    result.add("angular/tsconfig.json");
    result.add("angular/tslint.json");
    result.add("angular/README.md");
    result.add("angular/config/local/config.json");
    result.add("angular/config/default/config.json");
    return result;
  }

}
