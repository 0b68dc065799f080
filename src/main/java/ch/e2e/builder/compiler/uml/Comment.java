package ch.e2e.builder.compiler.uml;

/**
 * The comment (documentation text) of a model element; an empty text is written as no comment.
 */
public class Comment {

    private final String text;

    public Comment(String text, Helpers helpers) {
        this.text = text == null ? "" : text;
    }

    public String getText() {
        return text;
    }
}
