/*
 * Checks SwaggerParser on the pets.yaml test file: once through the lines SwaggerExample prints,
 * and once through the parsed descriptor's definitions and operations.
 */
package ch.e2e.builder.compiler.swagger.helpers;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ch.e2e.builder.compiler.swagger.elements.Schema;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.List;

import org.junit.jupiter.api.Test;

class SwaggerParserTest {

    @Test
    void exampleShowsScalarAndListTypes() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PrintStream console = System.out;
        System.setOut(new PrintStream(out, true));
        try {
            // A path relative to the working directory; the other test loads the same file as a
            // class path URL instead, since parse accepts both a File and a URL.
            SwaggerExample.main(new String[] { "src/test/resources/swagger/pets.yaml" });
        } finally {
            System.setOut(console);
        }
        // Exactly these two lines in this order, so each of the two paths' GET operations has one
        // parameter.
        assertEquals(List.of("/pets listPets(limit): type integer, required false",
                "/pets/{petId} showPet(petId): list type, first integer, required true"),
                out.toString().lines().toList());
    }

    @Test
    void requiredIsAFlagOrAList() throws Exception {
        SwaggerParser parser = new SwaggerParser();
        parser.parse(getClass().getResource("/swagger/pets.yaml"));
        Schema pet = parser.getDescriptor().getDefinitions().get("Pet");
        // In a schema, required is a list of property names, and isRequired is then false.
        assertEquals(List.of("id", "name"), pet.getRequired().getRequired());
        assertFalse(pet.getRequired().isRequired());
        assertTrue(pet.getProperties().get("tag").getType().isMulti());
        // In a parameter, required is a flag; here it is the first parameter of the POST on /pets.
        assertTrue(parser.getDescriptor().getPaths().get("/pets").getPost().getParameters().get(0).getRequired().isRequired());
    }
}
