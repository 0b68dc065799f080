package ch.e2e.builder.trace.testcase;

/**
 * A node of the test case tree that holds test cases or other containers.
 */
public class TestcaseContainer {

    private final TestcaseContainer parent;

    /**
     * @param parent
     *            the container holding this one, <code>null</code> for the root
     */
    public TestcaseContainer(TestcaseContainer parent) {
        this.parent = parent;
    }

    public TestcaseContainer getParent() {
        return parent;
    }
}
