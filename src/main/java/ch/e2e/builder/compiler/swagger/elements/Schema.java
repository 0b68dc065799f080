package ch.e2e.builder.compiler.swagger.elements;

import java.util.Map;

/**
 * A schema: a definition, a property of an object schema, the items of an array schema or the
 * schema of a body parameter. Its required is the list of the required property names.
 */
public class Schema {

    private Type type;
    private Required required;
    private Map<String, Schema> properties;
    private Schema items;

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public Required getRequired() {
        return required;
    }

    public void setRequired(Required required) {
        this.required = required;
    }

    public Map<String, Schema> getProperties() {
        return properties;
    }

    public void setProperties(Map<String, Schema> properties) {
        this.properties = properties;
    }

    public Schema getItems() {
        return items;
    }

    public void setItems(Schema items) {
        this.items = items;
    }
}
