package ch.e2e.builder.compiler.uml;

import java.util.Collection;

public class ActionParameter implements TypedElement, Keyable<String> {
    private String warning;
    private String name;
    private BridgeClass type;
    private BridgeClass arrayElementType;
    private Direction direction;
    private Helpers helpers;

    /**
     * Create a new action parameter of the given name, type and direction.
     * @param name
     * @param type
     * @param direction
     */
    public ActionParameter(String name, BridgeClass type, Direction direction, Helpers helpers) {
        this(name, type, null, direction, helpers);
    }

    /**
     * Create a new array action parameter of the given name, type and direction.
     * @param name
     * @param type
     * @param arrayElementType
     * @param direction
     */
    public ActionParameter(String name, BridgeClass type, BridgeClass arrayElementType, Direction direction, Helpers helpers) {
        super();
        this.name = name;
        this.type = type;
        this.arrayElementType = arrayElementType;
        this.direction = direction;
        this.warning = null;
        this.helpers = helpers;
    }

    /**
     * Create a new action parameter of the given name and and direction
     * without type.
     * @param name
     * @param direction
     */
    public ActionParameter(String name, Direction direction, Helpers helpers) {
        this(name, null, null, direction, helpers);
    }

    protected Helpers getHelpers() {
        return helpers;
    }

    /**
     * Return the unique name of the action parameter.
     * This is the simple name as it is used within the definition and implementation
     * of the parameter.
     *
     * @return the unique parameter name
     */
    @Override
    public String getKey() {
        return name != null && name.length() > 0 ? name : null;
    }

    /**
     * Return the simple name of the action parameter.
     * This is the simple name as it is used within the definition and implementation
     * of the parameter.
     *
     * @return the name
     */
    @Override
    public String getName() {
        return name;
    }

    /**
     * @param name
     */
    protected void setName(String name) {
        this.name = name;
    }

    /**
     * @return the direction
     */
    public Direction getDirection() {
        return direction;
    }

    /**
     * @return the type class
     */
    @Override
    public BridgeClass getTypeClass() {
        return type;
    }

    /**
     * Sets the type class
     * @param type the type class to set
     */
    @Override
    public void setTypeClass(BridgeClass type) {
        this.type = type;
    }

    /**
     * @return the arrayElementType
     */
    @Override
    public BridgeClass getArrayElementType() throws ArrayAccessException {
        return arrayElementType;
    }

    /**
     * @param arrayElementType the arrayElementType to set
     */
    protected void setArrayElementType(BridgeClass arrayElementType) {
        this.arrayElementType = arrayElementType;
    }

    /**
     * @return whether the parameter is an array
     */
    @Override
    public boolean isArray() {
        return (arrayElementType != null) || (getHelpers().getElementHelper().findType("Base Types/Array").equals(type));
    }

    /**
     * Return a string suitable as a signature.
     * @return the signature string
     */
    @Override
    public String getSignature() {
        String signature = name;
        if (isArray()) {
            signature += (arrayElementType == null ? " : [no type]" : arrayElementType.getSignature()) + "[]";
        } else {
            signature += (type == null ? " : [no type]" : type.getSignature());
        }
        return signature;
    }

    /**
     * Find and return all known contained elements
     * of this data type or class.
     * @return a collection of typed element objects
     */
    public Collection<TypedElement> getElements() {
        return type.getElements();
    }

    public String getWarning() {
        return warning;
    }

    public void setWarning( String warning ) {
        this.warning = warning;
    }
}
