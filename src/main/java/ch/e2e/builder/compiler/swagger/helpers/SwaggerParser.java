/*
 * Loads a Swagger YAML document into a Descriptor with SnakeYAML and keeps it in a field that
 * getDescriptor returns. The File and URL overloads open a stream, hand it to the stream overload
 * and close it afterwards. The inner Constructor sends nodes that target Type or Required to their
 * own constructs, so both scalar and list forms load. Each parse call replaces the stored
 * descriptor.
 */
package ch.e2e.builder.compiler.swagger.helpers;

import ch.e2e.builder.compiler.swagger.elements.Descriptor;
import ch.e2e.builder.compiler.swagger.elements.Required;
import ch.e2e.builder.compiler.swagger.elements.Type;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.LoaderOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.constructor.Construct;
import org.yaml.snakeyaml.nodes.Node;
import org.yaml.snakeyaml.representer.Representer;

public class SwaggerParser {

    private Descriptor descriptor;

    public Descriptor getDescriptor() {
        return descriptor;
    }

    public void parse(File file) throws IOException {
        try (InputStream stream = new FileInputStream(file)) {
            parse(stream);
        }
    }

    public void parse(URL url) throws IOException {
        try (InputStream stream = url.openConnection().getInputStream()) {
            parse(stream);
        }
    }

    public void parse(InputStream stream) {
        Representer representer = new Representer(new DumperOptions());
        // The Yaml instance passes these property utils to the constructor, so YAML keys with no
        // matching property are ignored instead of failing the load.
        representer.getPropertyUtils().setSkipMissingProperties(true);

        Yaml yaml = new Yaml(new Constructor(), representer);
        descriptor = yaml.loadAs(stream, Descriptor.class);
    }

    /**
     * Global type tags are refused, as LoaderOptions does by default.
     */
    public class Constructor extends org.yaml.snakeyaml.constructor.Constructor {

        public Constructor() {
            super(new LoaderOptions());
        }

        /*
         * (non-Javadoc)
         * 
         * @see
         * org.yaml.snakeyaml.constructor.Constructor#getConstructor(org.yaml.snakeyaml
         * .nodes.Node)
         */
        @Override
        protected Construct getConstructor(Node node) {
            // The default construct stays in use for every other target type.
            Construct construct = super.getConstructor(node);

            // getType is the Java class SnakeYAML chose for the node from the target property.
            if (node.getType().equals(Type.class)) {
                construct = new Type.TypeConstruct();
            }

            if (node.getType().equals(Required.class)) {
                construct = new Required.RequiredConstruct();
            }

            return construct;
        }

    }
}
