package ch.e2e.builder.compiler.uml;

/**
 * An element that has a type: an attribute, an operation parameter or an action parameter.
 */
public interface TypedElement {

    String getName();

    BridgeClass getTypeClass();

    void setTypeClass(BridgeClass type);

    /**
     * The type of the elements of an array.
     * @throws ArrayAccessException when the element is no array
     */
    BridgeClass getArrayElementType() throws ArrayAccessException;

    boolean isArray();

    /**
     * The name with its type, e.g. "items : Item[]".
     */
    String getSignature();
}
