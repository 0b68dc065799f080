package ch.e2e.builder.compiler.swagger.elements;

import java.util.Map;

/**
 * A Swagger 2.0 file, as SnakeYAML fills it: its paths and its schema definitions. Properties
 * that are not declared here are skipped by the parser.
 */
public class Descriptor {

    private String swagger;
    private Map<String, Path> paths;
    private Map<String, Schema> definitions;

    public String getSwagger() {
        return swagger;
    }

    public void setSwagger(String swagger) {
        this.swagger = swagger;
    }

    public Map<String, Path> getPaths() {
        return paths;
    }

    public void setPaths(Map<String, Path> paths) {
        this.paths = paths;
    }

    public Map<String, Schema> getDefinitions() {
        return definitions;
    }

    public void setDefinitions(Map<String, Schema> definitions) {
        this.definitions = definitions;
    }
}
