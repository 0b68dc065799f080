package ch.e2e.builder.compiler.uml;

import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Map;

/**
 * Creates package paths: the packages of a '/'-separated name below a parent package, reusing
 * the packages it made before.
 */
public class PackagesFactory {

    private final Helpers helpers;
    private final Map<BridgePackage, Map<String, BridgePackage>> children = new IdentityHashMap<>();

    PackagesFactory(Helpers helpers) {
        this.helpers = helpers;
    }

    /**
     * The innermost package of the path "a/b/c" below the parent, creating the missing ones with
     * the given stereotype in the parent's module. An empty path gives the parent.
     */
    public BridgePackage createPackages(String name, BridgePackage parent, BridgeStereotype stereotype) {
        BridgePackage current = parent;
        for (String segment : name.split("/")) {
            if (segment.isEmpty()) {
                continue;
            }
            final BridgePackage owner = current;
            Map<String, BridgePackage> packages = children.computeIfAbsent(owner, key -> new HashMap<>());
            current = packages.computeIfAbsent(segment, key -> {
                BridgePackage bridgePackage = new BridgePackage(key, new Comment("", helpers), stereotype, helpers);
                bridgePackage.setOwningPackage(owner);
                bridgePackage.setModule(owner == null ? null : owner.getModule());
                return bridgePackage;
            });
        }
        return current;
    }
}
