package ch.e2e.builder.compiler.uml;

/**
 * An object that is known under a key (e.g. an action parameter under its name).
 */
public interface Keyable<K> {

    K getKey();
}
