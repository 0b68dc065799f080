package ch.e2e.builder.compiler.net;

import java.util.ArrayList;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.representer.Representer;

/**
 * Evaluate the returned answer of a X-Bridge Request
 */

public class BridgeApiResultParser {

    private ArrayList<BridgeResultError> errors = new ArrayList<BridgeResultError>();

    public ArrayList<BridgeResultError> getErrors() {
        return errors;
    }

    /**
     * Reply fields unknown to BridgeApiResult are skipped rather than failing the parse; a global
     * type tag in the reply fails it. An empty reply adds no error.
     */
    public BridgeApiResultParser(String result) {
        Representer representer = new Representer(new DumperOptions());
        representer.getPropertyUtils().setSkipMissingProperties(true);

        Yaml yaml = new Yaml(representer);

        BridgeApiResult answer = yaml.loadAs(result, BridgeApiResult.class);

        if (answer != null && answer.getStatus() != null) {
            // Status is text: "404" adds one error with the reply message, "200" adds none, and a
            // missing status adds none.
            if (Integer.parseInt(answer.getStatus()) >= 300) {
                errors.add(new BridgeResultError(null, answer.getMessage()));
            }
        }
    }


}
