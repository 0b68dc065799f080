/*
 * Parses the file named by the first argument with SwaggerParser. For each path of the descriptor,
 * it prints one line per parameter of the path's GET operation, for example "/pets
 * listPets(limit): type integer, required false". A multi-valued type prints as "list type, first"
 * before the type, and the line ends with the parameter's required flag.
 */
package ch.e2e.builder.compiler.swagger.helpers;

import ch.e2e.builder.compiler.swagger.elements.Operation;
import ch.e2e.builder.compiler.swagger.elements.Parameter;
import ch.e2e.builder.compiler.swagger.elements.Path;
import ch.e2e.builder.compiler.swagger.elements.Type;

import java.io.File;
import java.util.Map;

/**
 * The README's example: prints the parameters of each path's GET operation of a Swagger file.
 */
public class SwaggerExample {

    public static void main(String[] args) throws Exception {
        SwaggerParser parser = new SwaggerParser();
        parser.parse(new File(args[0]));
        for (Map.Entry<String, Path> path : parser.getDescriptor().getPaths().entrySet()) {
            Operation get = path.getValue().getGet();
            for (Parameter parameter : get.getParameters()) {
                Type type = parameter.getType();
                System.out.println(path.getKey() + " " + get.getOperationId() + "(" + parameter.getName() + "): "
                        + (type.isMulti() ? "list type, first " : "type ") + type.getType()
                        + ", required " + parameter.getRequired().isRequired());
            }
        }
    }
}
