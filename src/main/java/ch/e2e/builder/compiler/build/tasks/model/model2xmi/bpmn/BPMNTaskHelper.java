package ch.e2e.builder.compiler.build.tasks.model.model2xmi.bpmn;

/**
 * Module ids of the UML files made from the BPMN processes, built like those of
 * Model2XmiTaskHelper: the file name plus its String hash code, the same on every run.
 */
public class BPMNTaskHelper {

    /**
     * Id of the abstract process module "&lt;process&gt;.bpmn.import.xml".
     */
    public static String createAbstractModuleId(String process) {
        return createModuleId(process + ".bpmn.import.xml");
    }

    /**
     * Id of "&lt;process&gt;.bpmn.implementation.xml".
     */
    public static String createImplementationModuleId(String process) {
        return createModuleId(process + ".bpmn.implementation.xml");
    }

    /**
     * Id of "&lt;process&gt;.bpmn.service.xml".
     */
    public static String createServiceModuleId(String process) {
        return createModuleId(process + ".bpmn.service.xml");
    }

    /**
     * Id of the project's "&lt;projectName&gt;.security.xml".
     */
    public static String createSecurityModuleId(String projectName) {
        return createModuleId(projectName + ".security.xml");
    }

    private static String createModuleId(String fileName) {
        return fileName + "_" + fileName.hashCode();
    }
}
