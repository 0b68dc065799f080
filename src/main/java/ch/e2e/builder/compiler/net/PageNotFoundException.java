package ch.e2e.builder.compiler.net;

import java.io.IOException;

/**
 * The server answered 404 for the requested URL.
 */
public class PageNotFoundException extends IOException {

    public PageNotFoundException(String url) {
        super("Page not found: " + url);
    }
}
