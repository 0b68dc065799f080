package ch.e2e.builder.compiler.build.event;

import java.util.EventObject;

/**
 * Fired when a compile process starts.
 */
public class BuildProcessStartEvent extends EventObject {

    public BuildProcessStartEvent(Object source) {
        super(source);
    }
}
