package ch.e2e.builder.compiler.descriptor;

/**
 * A deployment of a composite: the node it is deployed to.
 */
public class Deployment {

    private final String name;

    public Deployment(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
