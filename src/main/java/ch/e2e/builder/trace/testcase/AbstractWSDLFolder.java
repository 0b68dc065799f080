package ch.e2e.builder.trace.testcase;

/**
 * The container of the test cases of one WSDL. Its name is the WSDL folder path of the test cases
 * below it.
 */
public abstract class AbstractWSDLFolder extends TestcaseContainer {

    private final String name;

    public AbstractWSDLFolder(String name, TestcaseContainer parent) {
        super(parent);
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
