package ch.e2e.builder.compiler.tools;

import ch.e2e.builder.compiler.build.tasks.source.JavaResourceSource;

import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.Map;

/**
 * Constants and small helpers of the compiler.
 */
public class CompilerConstants {

    /**
     * The folder inside a model project that holds everything the compiler derives.
     */
    public static final String WORK_FOLDER = "work";

    /**
     * The source id of the template folder on the class path; a template's id is this plus its
     * path in that folder.
     */
    public static final String SOURCE_TEMPLATE_RESOURCE_BASE_PATH =
            JavaResourceSource.resourceIdPrefix + "ch/e2e/builder/compiler/templates/";

    private static final String URI_START_MARK = "%3C";
    private static final String URI_END_MARK = "%3E";
    private static final String URI_PATH_CHARACTERS =
            "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789-._~!$&'()*+,;=:@/";

    /**
     * Replaces each URL-encoded placeholder "%3Cname%3E" in the URL by the value of name in the
     * properties; unknown names stay as they are. The value is inserted as a URI path: '\' becomes
     * '/', characters a URI path does not allow are %-encoded, and its leading '/' is dropped when
     * the URL already has one there, so "file:/%3Cinstall.root%3E/x" with "/opt/e2e" gives
     * "file:/opt/e2e/x" and with "C:\e2e" gives "file:/C:/e2e/x".
     */
    public static String replaceURIProperties(String url, Map<?, ?> properties) {
        if (url == null || properties == null) {
            return url;
        }
        StringBuilder result = new StringBuilder(url.length());
        int position = 0;
        int start;
        while ((start = url.indexOf(URI_START_MARK, position)) >= 0) {
            int end = url.indexOf(URI_END_MARK, start + URI_START_MARK.length());
            if (end < 0) {
                break;
            }
            Object value = properties.get(url.substring(start + URI_START_MARK.length(), end));
            if (value == null) {
                // Unknown: keep the start mark and look for the next one after it.
                result.append(url, position, start + URI_START_MARK.length());
                position = start + URI_START_MARK.length();
                continue;
            }
            result.append(url, position, start);
            String path = encodePath(value.toString().replace('\\', '/'));
            if (path.startsWith("/") && result.length() > 0 && result.charAt(result.length() - 1) == '/') {
                path = path.substring(1);
            }
            result.append(path);
            position = end + URI_END_MARK.length();
        }
        return result.append(url, position, url.length()).toString();
    }

    private static String encodePath(String path) {
        StringBuilder encoded = new StringBuilder(path.length());
        for (byte b : path.getBytes(StandardCharsets.UTF_8)) {
            char c = (char) (b & 0xff);
            if (c < 0x80 && URI_PATH_CHARACTERS.indexOf(c) >= 0) {
                encoded.append(c);
            } else {
                encoded.append('%').append(String.format("%02X", b & 0xff));
            }
        }
        return encoded.toString();
    }

    public static boolean isWindows() {
        return System.getProperty("os.name", "").toLowerCase(Locale.ROOT).startsWith("windows");
    }
}
