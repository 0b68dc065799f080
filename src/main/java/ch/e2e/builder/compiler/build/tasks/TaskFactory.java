/*
 * Turns string ids into build task objects and keeps one task per id for the lifetime of each
 * factory instance. A static registry, filled once when the class loads, pairs each task type's
 * selector method with its constructor. getTask first checks the per-instance cache, then asks the
 * registry for a creator for the id, and builds the task from the factory's SourceFactory and the
 * id. The File constructor hands the new SourceFactory a reference to this factory, and every task
 * built here receives that same SourceFactory. The cache is an unsynchronised HashMap, so one
 * factory must be used by one thread at a time or guarded from outside.
 */
package ch.e2e.builder.compiler.build.tasks;

import ch.e2e.builder.compiler.build.tasks.handler.IdHandler;
import ch.e2e.builder.compiler.build.tasks.handler.TaskCreator;
import ch.e2e.builder.compiler.build.tasks.model.BpmnBoundaryEventExtraction;
import ch.e2e.builder.compiler.build.tasks.model.BpmnExtractionTask;
import ch.e2e.builder.compiler.build.tasks.model.CopyFromTemplateJsonIdlTask;
import ch.e2e.builder.compiler.build.tasks.model.CopyFromTemplateTask;
import ch.e2e.builder.compiler.build.tasks.model.CopyFromTemplateXmlTask;
import ch.e2e.builder.compiler.build.tasks.model.json.form.ProcessOverviewFormJsonTask;
import ch.e2e.builder.compiler.build.tasks.model.libraries.DownloadLibraryTask;
import ch.e2e.builder.compiler.build.tasks.model.libraries.Library2JsonIdlTask;
import ch.e2e.builder.compiler.build.tasks.model.libraries.Library2LrepIdlTask;
import ch.e2e.builder.compiler.build.tasks.model.libraries.LibraryFileTask;
import ch.e2e.builder.compiler.build.tasks.model.libraries.LibraryIdl2XmiTransformationModelTask;
import ch.e2e.builder.compiler.build.tasks.model.libraries.LibraryIdlMapTask;
import ch.e2e.builder.compiler.build.tasks.model.libraries.LibraryIdlXmiTransformationModel2XmiTask;
import ch.e2e.builder.compiler.build.tasks.model.libraries.LibraryLrepFileTask;
import ch.e2e.builder.compiler.build.tasks.model.libraries.UnzipLibraryTask;
import ch.e2e.builder.compiler.build.tasks.model.library2class.Library2ClassesXmlTask;
import ch.e2e.builder.compiler.build.tasks.model.library2class.LibraryClasses2ClassXmlTask;
import ch.e2e.builder.compiler.build.tasks.model.model2angular.AngularBindingReplacementTask;
import ch.e2e.builder.compiler.build.tasks.model.model2angular.AngularBuildFormLibraryTask;
import ch.e2e.builder.compiler.build.tasks.model.model2angular.AngularBuildMainTask;
import ch.e2e.builder.compiler.build.tasks.model.model2angular.AngularBuildProcessLibraryTask;
import ch.e2e.builder.compiler.build.tasks.model.model2angular.AngularBuildProjectLibraryTask;
import ch.e2e.builder.compiler.build.tasks.model.model2angular.AngularBuildTaskLibraryTask;
import ch.e2e.builder.compiler.build.tasks.model.model2angular.AngularCopyFromBase;
import ch.e2e.builder.compiler.build.tasks.model.model2angular.AngularJsonTask;
import ch.e2e.builder.compiler.build.tasks.model.model2angular.AngularProjectTask;
import ch.e2e.builder.compiler.build.tasks.model.model2angular.AngularSubstitutionFromBase;
import ch.e2e.builder.compiler.build.tasks.model.model2angular.AngularZipDistTask;
import ch.e2e.builder.compiler.build.tasks.model.model2angular.AngularZipSourcesTask;
import ch.e2e.builder.compiler.build.tasks.model.model2angular.GitignoreFileTask;
import ch.e2e.builder.compiler.build.tasks.model.model2angular.RootPackageJson;
import ch.e2e.builder.compiler.build.tasks.model.model2angular.RootTsconfigJsonTask;
import ch.e2e.builder.compiler.build.tasks.model.model2angular.clean.AngularFormProjectCleanTask;
import ch.e2e.builder.compiler.build.tasks.model.model2angular.clean.AngularMainProjectCleanTask;
import ch.e2e.builder.compiler.build.tasks.model.model2angular.clean.AngularProcessProjectCleanTask;
import ch.e2e.builder.compiler.build.tasks.model.model2angular.clean.AngularTaskProjectCleanTask;
import ch.e2e.builder.compiler.build.tasks.model.model2angular.form.FormComponentHtmlTask;
import ch.e2e.builder.compiler.build.tasks.model.model2angular.json.CssJsonTask;
import ch.e2e.builder.compiler.build.tasks.model.model2angular.json.SecurityJsonTask;
import ch.e2e.builder.compiler.build.tasks.model.model2angular.json.translations.MergeTranslationsJsonTask;
import ch.e2e.builder.compiler.build.tasks.model.model2angular.json.translations.TranslationsTask;
import ch.e2e.builder.compiler.build.tasks.model.model2angular.procode.AngularInstallProCodeDependencyTask;
import ch.e2e.builder.compiler.build.tasks.model.model2angular.project.AngularFormProjectSourcesTask;
import ch.e2e.builder.compiler.build.tasks.model.model2angular.project.AngularMainProjectSourcesTask;
import ch.e2e.builder.compiler.build.tasks.model.model2angular.project.AngularProcessLibrarySourcesTask;
import ch.e2e.builder.compiler.build.tasks.model.model2angular.project.AngularTaskLibrarySourcesTask;
import ch.e2e.builder.compiler.build.tasks.model.model2angular.typescript.LibraryModuleTypescriptTask;
import ch.e2e.builder.compiler.build.tasks.model.model2angular.typescript.LibraryServiceTypescriptTask;
import ch.e2e.builder.compiler.build.tasks.model.model2angular.typescript.dataModel.InterfaceTypescriptTask;
import ch.e2e.builder.compiler.build.tasks.model.model2angular.typescript.form.FormComponentTypescriptTask;
import ch.e2e.builder.compiler.build.tasks.model.model2angular.typescript.libs.LibraryClass2InterfaceTypescriptTask;
import ch.e2e.builder.compiler.build.tasks.model.model2angular.typescript.libs.LibraryPublicApiTypescriptTask;
import ch.e2e.builder.compiler.build.tasks.model.model2angular.typescript.main.LibrariesModuleTypescriptTask;
import ch.e2e.builder.compiler.build.tasks.model.model2angular.typescript.main.MainRoutingModuleTypescriptTask;
import ch.e2e.builder.compiler.build.tasks.model.model2angular.typescript.main.services.FormServiceTypescriptTask;
import ch.e2e.builder.compiler.build.tasks.model.model2angular.typescript.process.InstanceListTypescriptTask;
import ch.e2e.builder.compiler.build.tasks.model.model2angular.typescript.process.ProcessRoutingModuleTypescriptTask;
import ch.e2e.builder.compiler.build.tasks.model.model2angular.typescript.task.TaskComponentTypescriptTask;
import ch.e2e.builder.compiler.build.tasks.model.model2xmi.ComponentModelResolvedIdsTask;
import ch.e2e.builder.compiler.build.tasks.model.model2xmi.ComponentModelTask;
import ch.e2e.builder.compiler.build.tasks.model.model2xmi.E2EBuilderFileTask;
import ch.e2e.builder.compiler.build.tasks.model.model2xmi.IDL2XmiTransformationModelTask;
import ch.e2e.builder.compiler.build.tasks.model.model2xmi.Json2XmlTask;
import ch.e2e.builder.compiler.build.tasks.model.model2xmi.Model2XmiTask;
import ch.e2e.builder.compiler.build.tasks.model.model2xmi.XmiTransformationModel2XmiTask;
import ch.e2e.builder.compiler.build.tasks.model.model2xmi.bpmn.BPMN2XmiTransformationModelsTask;
import ch.e2e.builder.compiler.build.tasks.model.model2xmi.bpmn.BPMNAbstractXmiTransformationModel2XmiTask;
import ch.e2e.builder.compiler.build.tasks.model.model2xmi.bpmn.BPMNAbstractXmiTransformationModelResolveIdsTask;
import ch.e2e.builder.compiler.build.tasks.model.model2xmi.bpmn.BPMNAbstractXmiTransformationModelTask;
import ch.e2e.builder.compiler.build.tasks.model.model2xmi.bpmn.BPMNClassJson2XmlTask;
import ch.e2e.builder.compiler.build.tasks.model.model2xmi.bpmn.BPMNImplementationXmiTransformationModel2XmiTask;
import ch.e2e.builder.compiler.build.tasks.model.model2xmi.bpmn.BPMNImplementationXmiTransformationModelResolveIdsTask;
import ch.e2e.builder.compiler.build.tasks.model.model2xmi.bpmn.BPMNImplementationXmiTransformationModelTask;
import ch.e2e.builder.compiler.build.tasks.model.model2xmi.bpmn.BPMNSecurityXmiTransformationModel2XmiTask;
import ch.e2e.builder.compiler.build.tasks.model.model2xmi.bpmn.BPMNSecurityXmiTransformationModelResolvedIdsTask;
import ch.e2e.builder.compiler.build.tasks.model.model2xmi.bpmn.BPMNSecurityXmiTransformationModelTask;
import ch.e2e.builder.compiler.build.tasks.model.model2xmi.bpmn.BPMNServiceComponentsTask;
import ch.e2e.builder.compiler.build.tasks.model.model2xmi.bpmn.BPMNServiceXmiTransformationModel2XmiTask;
import ch.e2e.builder.compiler.build.tasks.model.model2xmi.bpmn.BPMNServiceXmiTransformationModelResolveIdsTask;
import ch.e2e.builder.compiler.build.tasks.model.model2xmi.bpmn.BPMNServiceXmiTransformationModelTask;
import ch.e2e.builder.compiler.build.tasks.model.model2xmi.bpmn.executions.ExecutionWithReferencesTask;
import ch.e2e.builder.compiler.build.tasks.model.model2xmi.dataModel.ActionScriptXmiPartTask;
import ch.e2e.builder.compiler.build.tasks.model.model2xmi.dataModel.ActivityWithReferencesTask;
import ch.e2e.builder.compiler.build.tasks.model.model2xmi.dataModel.ActivityXmiPartTask;
import ch.e2e.builder.compiler.build.tasks.model.model2xmi.dataModel.ClassXmiPartTask;
import ch.e2e.builder.compiler.build.tasks.model.model2xmi.dataModel.DataModelXmiTransformationModelResolvedIdsTask;
import ch.e2e.builder.compiler.build.tasks.model.model2xmi.dataModel.DataModelXmiTransformationModelTask;
import ch.e2e.builder.compiler.build.tasks.model.model2xmi.dataModel.ExecutionXmiPartTask;
import ch.e2e.builder.compiler.build.tasks.model.model2xmi.dataModel.InterfaceXmiPartTask;
import ch.e2e.builder.compiler.build.tasks.model.model2xmi.dataModel.MappingWithReferencesTask;
import ch.e2e.builder.compiler.build.tasks.model.model2xmi.dataModel.MappingXmiPartTask;
import ch.e2e.builder.compiler.build.tasks.model.model2xmi.dataModel.PackageXmiPartTask;
import ch.e2e.builder.compiler.build.tasks.model.model2xmi.libs.LibraryComponentsTask;
import ch.e2e.builder.compiler.build.tasks.model.model2xmi.model.AliasesXmiTransformationModelResolvedIdsTask;
import ch.e2e.builder.compiler.build.tasks.model.model2xmi.model.AliasesXmiTransformationModelTask;
import ch.e2e.builder.compiler.build.tasks.model.model2xmi.model.ConfigurationServiceComponentTask;
import ch.e2e.builder.compiler.build.tasks.model.model2xmi.model.ConfigurationXmiTransformationModelResolvedIdsTask;
import ch.e2e.builder.compiler.build.tasks.model.model2xmi.model.ConfigurationXmiTransformationModelTask;
import ch.e2e.builder.compiler.build.tasks.model.model2xmi.modules.ModuleXmiTransformationModel2XmiTask;
import ch.e2e.builder.compiler.build.tasks.model.model2xmi.modules.ModuleXmiTransformationModelResolvedIdsTask;
import ch.e2e.builder.compiler.build.tasks.model.model2xmi.modules.ModuleXmiTransformationModelTask;
import ch.e2e.builder.compiler.build.tasks.model.usage.ClassUsagesTask;
import ch.e2e.builder.compiler.build.tasks.model.usage.DataModelClassUsagesTask;
import ch.e2e.builder.compiler.build.tasks.model.usage.LibraryClassUsagesTask;
import ch.e2e.builder.compiler.build.tasks.model.xml2Txt.Xml2TxtTask;
import ch.e2e.builder.compiler.build.tasks.source.SourceFactory;
import ch.e2e.builder.compiler.build.tasks.uml.UmlRepositoryTask;
import ch.e2e.builder.compiler.build.tasks.uml.UmlXmiToTabTask;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Memoising front end over the static creator registry. A caller asks for a task by id and gets
 * back one of three things: the cached instance, a newly built one, or null when the registry has
 * no creator for that id.
 */
public class TaskFactory {
    /**
     * Cache from id to the task built for it; an id is stored with a null value when no creator
     * was found. Each factory has its own map, so two factories never share tasks even when they
     * share a SourceFactory. Access is package-private, so other classes in this package can read
     * or change entries directly, bypassing getTask.
     */
    Map<String, CacheAbleTask> taskMap = new HashMap<>();

    /**
     * Passed to every TaskCreator.create call, so all tasks from one factory get the same
     * SourceFactory instance. It is final and set exactly once by whichever constructor runs.
     */
    private final SourceFactory sourceFactory;
    /**
     * Shared by all factory instances and written only in the static block below, which runs
     * before any instance can exist. After class loading it is only read, through get in getTask.
     */
    private final static IdHandler<TaskCreator> taskHandler = new IdHandler<>();

    static {
        // Each entry pairs a selector method reference, which IdHandler uses when matching ids,
        // with a constructor reference that serves as the TaskCreator. A task type needs an entry
        // here to be produced at all: without one, getTask returns null for every id of that type.
        // Each constructor referenced here must fit TaskCreator, taking the SourceFactory and the
        // id as create passes them.
        taskHandler.add(Model2XmiTask::select, Model2XmiTask::new);
        taskHandler.add(E2EBuilderFileTask::select, E2EBuilderFileTask::new);
        taskHandler.add(LibraryIdlMapTask::select, LibraryIdlMapTask::new);
        taskHandler.add(CopyFromTemplateTask::select, CopyFromTemplateTask::new);
        taskHandler.add(CopyFromTemplateJsonIdlTask::select, CopyFromTemplateJsonIdlTask::new);
        taskHandler.add(DownloadLibraryTask::select, DownloadLibraryTask::new);
        taskHandler.add(UmlRepositoryTask::select, UmlRepositoryTask::new);
        taskHandler.add(UmlXmiToTabTask::select, UmlXmiToTabTask::new);
        taskHandler.add(BPMNAbstractXmiTransformationModel2XmiTask::select, BPMNAbstractXmiTransformationModel2XmiTask::new);
        taskHandler.add(LibraryIdlXmiTransformationModel2XmiTask::select, LibraryIdlXmiTransformationModel2XmiTask::new);
        taskHandler.add(BPMNImplementationXmiTransformationModel2XmiTask::select, BPMNImplementationXmiTransformationModel2XmiTask::new);
        taskHandler.add(BPMNServiceXmiTransformationModel2XmiTask::select, BPMNServiceXmiTransformationModel2XmiTask::new);
        taskHandler.add(BPMNSecurityXmiTransformationModel2XmiTask::select, BPMNSecurityXmiTransformationModel2XmiTask::new);
        taskHandler.add(CopyFromTemplateXmlTask::select, CopyFromTemplateXmlTask::new);
        taskHandler.add(ModuleXmiTransformationModel2XmiTask::select, ModuleXmiTransformationModel2XmiTask::new);
        taskHandler.add(XmiTransformationModel2XmiTask::select, XmiTransformationModel2XmiTask::new);
        taskHandler.add(BPMNServiceComponentsTask::select, BPMNServiceComponentsTask::new);
        taskHandler.add(ConfigurationServiceComponentTask::select, ConfigurationServiceComponentTask::new);
        taskHandler.add(LibraryComponentsTask::select, LibraryComponentsTask::new);
        taskHandler.add(BPMNAbstractXmiTransformationModelResolveIdsTask::select, BPMNAbstractXmiTransformationModelResolveIdsTask::new);
        taskHandler.add(BPMNImplementationXmiTransformationModelResolveIdsTask::select, BPMNImplementationXmiTransformationModelResolveIdsTask::new);
        taskHandler.add(BPMNSecurityXmiTransformationModelResolvedIdsTask::select, BPMNSecurityXmiTransformationModelResolvedIdsTask::new);
        taskHandler.add(BPMNServiceXmiTransformationModelResolveIdsTask::select, BPMNServiceXmiTransformationModelResolveIdsTask::new);
        taskHandler.add(ConfigurationXmiTransformationModelResolvedIdsTask::select, ConfigurationXmiTransformationModelResolvedIdsTask::new);
        taskHandler.add(DataModelXmiTransformationModelResolvedIdsTask::select, DataModelXmiTransformationModelResolvedIdsTask::new);
        taskHandler.add(AliasesXmiTransformationModelResolvedIdsTask::select, AliasesXmiTransformationModelResolvedIdsTask::new);
        taskHandler.add(ModuleXmiTransformationModelResolvedIdsTask::select, ModuleXmiTransformationModelResolvedIdsTask::new);
        taskHandler.add(ComponentModelResolvedIdsTask::select, ComponentModelResolvedIdsTask::new);
        taskHandler.add(BPMNAbstractXmiTransformationModelTask::select, BPMNAbstractXmiTransformationModelTask::new);
        taskHandler.add(BPMNImplementationXmiTransformationModelTask::select, BPMNImplementationXmiTransformationModelTask::new);
        taskHandler.add(BPMNSecurityXmiTransformationModelTask::select, BPMNSecurityXmiTransformationModelTask::new);
        taskHandler.add(BPMNServiceXmiTransformationModelTask::select, BPMNServiceXmiTransformationModelTask::new);
        taskHandler.add(ConfigurationXmiTransformationModelTask::select, ConfigurationXmiTransformationModelTask::new);
        taskHandler.add(LibraryIdl2XmiTransformationModelTask::select, LibraryIdl2XmiTransformationModelTask::new);
        taskHandler.add(IDL2XmiTransformationModelTask::select, IDL2XmiTransformationModelTask::new);
        taskHandler.add(AliasesXmiTransformationModelTask::select, AliasesXmiTransformationModelTask::new);
        taskHandler.add(DataModelXmiTransformationModelTask::select, DataModelXmiTransformationModelTask::new);
        taskHandler.add(ModuleXmiTransformationModelTask::select, ModuleXmiTransformationModelTask::new);
        taskHandler.add(ComponentModelTask::select, ComponentModelTask::new);
        taskHandler.add(BPMN2XmiTransformationModelsTask::select, BPMN2XmiTransformationModelsTask::new);
        taskHandler.add(MappingXmiPartTask::select, MappingXmiPartTask::new);
        taskHandler.add(ExecutionXmiPartTask::select, ExecutionXmiPartTask::new);
        taskHandler.add(ClassXmiPartTask::select, ClassXmiPartTask::new);
        taskHandler.add(InterfaceXmiPartTask::select, InterfaceXmiPartTask::new);
        taskHandler.add(ActionScriptXmiPartTask::select, ActionScriptXmiPartTask::new);
        taskHandler.add(ActivityXmiPartTask::select, ActivityXmiPartTask::new);
        taskHandler.add(PackageXmiPartTask::select, PackageXmiPartTask::new);
        taskHandler.add(DataModelClassUsagesTask::select, DataModelClassUsagesTask::new);
        taskHandler.add(LibraryClassUsagesTask::select, LibraryClassUsagesTask::new);
        taskHandler.add(ClassUsagesTask::select, ClassUsagesTask::new);
        taskHandler.add(Library2ClassesXmlTask::select, Library2ClassesXmlTask::new);
        taskHandler.add(LibraryPublicApiTypescriptTask::select, LibraryPublicApiTypescriptTask::new);
        taskHandler.add(InterfaceTypescriptTask::select, InterfaceTypescriptTask::new);
        taskHandler.add(FormServiceTypescriptTask::select, FormServiceTypescriptTask::new);
        taskHandler.add(LibraryServiceTypescriptTask::select, LibraryServiceTypescriptTask::new);
        taskHandler.add(MainRoutingModuleTypescriptTask::select, MainRoutingModuleTypescriptTask::new);
        taskHandler.add(ProcessRoutingModuleTypescriptTask::select, ProcessRoutingModuleTypescriptTask::new);
        taskHandler.add(LibrariesModuleTypescriptTask::select, LibrariesModuleTypescriptTask::new);
        taskHandler.add(LibraryModuleTypescriptTask::select, LibraryModuleTypescriptTask::new);
        taskHandler.add(FormComponentTypescriptTask::select, FormComponentTypescriptTask::new);
        taskHandler.add(TaskComponentTypescriptTask::select, TaskComponentTypescriptTask::new);
        taskHandler.add(InstanceListTypescriptTask::select, InstanceListTypescriptTask::new);
        taskHandler.add(MappingWithReferencesTask::select, MappingWithReferencesTask::new);
        taskHandler.add(ExecutionWithReferencesTask::select, ExecutionWithReferencesTask::new);
        taskHandler.add(ActivityWithReferencesTask::select, ActivityWithReferencesTask::new);
        taskHandler.add(Library2LrepIdlTask::select, Library2LrepIdlTask::new);
        taskHandler.add(LibraryClasses2ClassXmlTask::select, LibraryClasses2ClassXmlTask::new);
        taskHandler.add(BPMNClassJson2XmlTask::select, BPMNClassJson2XmlTask::new);
        taskHandler.add(RootPackageJson::select, RootPackageJson::new);
        taskHandler.add(AngularJsonTask::select, AngularJsonTask::new);
        taskHandler.add(RootTsconfigJsonTask::select, RootTsconfigJsonTask::new);
        taskHandler.add(CssJsonTask::select, CssJsonTask::new);
        taskHandler.add(SecurityJsonTask::select, SecurityJsonTask::new);
        taskHandler.add(FormComponentHtmlTask::select, FormComponentHtmlTask::new);
        taskHandler.add(BpmnBoundaryEventExtraction::select, BpmnBoundaryEventExtraction::new);
        taskHandler.add(BpmnExtractionTask::select, BpmnExtractionTask::new);
        taskHandler.add(TranslationsTask::select, TranslationsTask::new);
        taskHandler.add(MergeTranslationsJsonTask::select, MergeTranslationsJsonTask::new);
        taskHandler.add(Json2XmlTask::select, Json2XmlTask::new);
        taskHandler.add(Library2JsonIdlTask::select, Library2JsonIdlTask::new);
        // Xml2TxtTask is registered three times, here and with selectTS and selectTXT further
        // down, so three different selectors lead to the same constructor. The constructor
        // receives the requested id unchanged, so the id is the only input that differs between
        // the three cases.
        taskHandler.add(Xml2TxtTask::selectJSON, Xml2TxtTask::new);
        taskHandler.add(ProcessOverviewFormJsonTask::select, ProcessOverviewFormJsonTask::new);
        taskHandler.add(LibraryClass2InterfaceTypescriptTask::select, LibraryClass2InterfaceTypescriptTask::new);
        // Second Xml2TxtTask entry: a different selector, the same constructor as the selectJSON
        // entry above.
        taskHandler.add(Xml2TxtTask::selectTS, Xml2TxtTask::new);
        taskHandler.add(AngularProjectTask::select, AngularProjectTask::new);
        taskHandler.add(AngularMainProjectSourcesTask::select, AngularMainProjectSourcesTask::new);
        taskHandler.add(AngularProcessLibrarySourcesTask::select, AngularProcessLibrarySourcesTask::new);
        taskHandler.add(AngularFormProjectSourcesTask::select, AngularFormProjectSourcesTask::new);
        taskHandler.add(AngularTaskLibrarySourcesTask::select, AngularTaskLibrarySourcesTask::new);
        taskHandler.add(UnzipLibraryTask::select, UnzipLibraryTask::new);
        taskHandler.add(AngularInstallProCodeDependencyTask::select, AngularInstallProCodeDependencyTask::new);
        taskHandler.add(AngularBuildTaskLibraryTask::select, AngularBuildTaskLibraryTask::new);
        taskHandler.add(AngularBuildProcessLibraryTask::select, AngularBuildProcessLibraryTask::new);
        taskHandler.add(AngularBuildFormLibraryTask::select, AngularBuildFormLibraryTask::new);
        taskHandler.add(AngularBuildProjectLibraryTask::select, AngularBuildProjectLibraryTask::new);
        taskHandler.add(AngularBuildMainTask::select, AngularBuildMainTask::new);
        // Third Xml2TxtTask entry, with selectTXT as its selector and the same constructor as the
        // two earlier ones.
        taskHandler.add(Xml2TxtTask::selectTXT, Xml2TxtTask::new);
        taskHandler.add(AngularBindingReplacementTask::select, AngularBindingReplacementTask::new);
        taskHandler.add(AngularZipDistTask::select, AngularZipDistTask::new);
        taskHandler.add(AngularZipSourcesTask::select, AngularZipSourcesTask::new);
        taskHandler.add(GitignoreFileTask::select, GitignoreFileTask::new);
        taskHandler.add(AngularMainProjectCleanTask::select, AngularMainProjectCleanTask::new);
        taskHandler.add(AngularFormProjectCleanTask::select, AngularFormProjectCleanTask::new);
        taskHandler.add(AngularProcessProjectCleanTask::select, AngularProcessProjectCleanTask::new);
        taskHandler.add(AngularTaskProjectCleanTask::select, AngularTaskProjectCleanTask::new);
        taskHandler.add(LibraryLrepFileTask::select, LibraryLrepFileTask::new);
        taskHandler.add(LibraryFileTask::select, LibraryFileTask::new);
        taskHandler.add(AngularSubstitutionFromBase::select, AngularSubstitutionFromBase::new);
        taskHandler.add(AngularCopyFromBase::select, AngularCopyFromBase::new);
    }


    /**
     * Creates a new SourceFactory for the given project folder and pairs it with this factory. The
     * two objects then hold references to each other for as long as either lives.
     */
    public TaskFactory(File projectFolder) {
        // The reference to this factory is handed over before the field assignment completes, so
        // sourceFactory is still null while the SourceFactory constructor runs. That constructor
        // must not call getTask: any task built during that window would receive a null
        // SourceFactory and would stay cached with it.
        sourceFactory = new SourceFactory(projectFolder, this);
    }

    /**
     * Uses a SourceFactory that already exists, for example one paired with another TaskFactory.
     * The task cache still starts empty here, so a task already built by another factory is built
     * again when this one is asked for the same id.
     */
    public TaskFactory(SourceFactory sourceFactory) {
        this.sourceFactory = sourceFactory;
    }

    /**
     * Returns the task for an id, building it at most once per factory when the registry has a
     * creator for it, and null when it has none. For example, the first getTask call for an id
     * misses the cache, gets a creator, builds the task and stores it. A second call with the same
     * id returns that very instance and never consults the registry.
     */
    public CacheAbleTask getTask(String id) {
        // A null result here covers two cases: the id was never requested, or it was stored
        // earlier with a null task. The code does not tell these two cases apart.
        CacheAbleTask task = taskMap.get(id);
        // Cache hit: every caller asking for this id receives the same object, so any state the
        // task builds up is shared by all of them.
        if (task != null) return task;
        // Yields null when the registry has no creator for the id. Because a stored null looks the
        // same as a cache miss at the check above, such ids go through this lookup again on every
        // call.
        TaskCreator taskCreator = taskHandler.get(id);
        // The id is passed on to the constructor, so a task class registered under several
        // selectors still receives the id it was built for. If the constructor throws, the
        // exception propagates and the put below is skipped, so a failed build leaves nothing
        // cached for that id.
        if (taskCreator != null) task = taskCreator.create(sourceFactory, id);
        // ids without a matching creator are recorded as well
        taskMap.put(id, task);
        // Returns exactly the object just stored under the id: either the new task or null.
        return task;
    }

}
