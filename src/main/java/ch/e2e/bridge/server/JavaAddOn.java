package ch.e2e.bridge.server;

/**
 * The add-on API that a model's Java wrappers compile against. The build packs this class alone
 * into addon.jar.
 */
public class JavaAddOn {
}
