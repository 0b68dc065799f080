package ch.e2e.builder.compiler.build.tasks;

import java.io.IOException;

/**
 * A jar file to deploy is missing; the message is its absolute path.
 */
public class JarfileNotFoundException extends IOException {

    public JarfileNotFoundException(String absolutePath) {
        super(absolutePath);
    }
}
