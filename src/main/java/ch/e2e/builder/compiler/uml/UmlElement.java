package ch.e2e.builder.compiler.uml;

import javax.swing.Icon;

/**
 * An element of the compiler's UML object model: it has a name and an xmi id, lives in a module
 * (the UML file that holds it) and may be owned by a package.
 */
public interface UmlElement {

    String getName();

    /**
     * The module (UML file) the element belongs to; null when not known.
     */
    Module getModule();

    String getXmiID();

    BridgePackage getOwningPackage();

    /**
     * The icon of the element in a tree view; null when it has none.
     */
    Icon getIcon();

    boolean isEditable();

    boolean isSelectable();

    void setSelectable(boolean selectable);
}
