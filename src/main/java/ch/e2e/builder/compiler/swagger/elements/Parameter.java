package ch.e2e.builder.compiler.swagger.elements;

/**
 * A parameter of an operation. A body parameter has a schema instead of a type.
 */
public class Parameter {

    private String name;
    private String location;
    private Type type;
    private Required required;
    private Schema schema;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * @return where the parameter goes: query, header, path, formData or body
     */
    public String getIn() {
        return location;
    }

    public void setIn(String in) {
        location = in;
    }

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

    public Schema getSchema() {
        return schema;
    }

    public void setSchema(Schema schema) {
        this.schema = schema;
    }
}
