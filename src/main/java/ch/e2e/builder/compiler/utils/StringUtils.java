package ch.e2e.builder.compiler.utils;

/**
 * Cuts strings at markers.
 */
public class StringUtils {

    private StringUtils() {
    }

    /**
     * The text after the first separator; "" when there is none. "a.userTask", "." gives
     * "userTask".
     */
    public static String substringAfter(final String text, final String separator) {
        final int position = text.indexOf(separator);
        return position < 0 ? "" : text.substring(position + separator.length());
    }

    /**
     * The text before the first separator; the whole text when there is none. "a.userTask", "."
     * gives "a".
     */
    public static String substringBefore(final String text, final String separator) {
        final int position = text.indexOf(separator);
        return position < 0 ? text : text.substring(0, position);
    }

    /**
     * The text after the first open marker and before the next close marker; "" (never null) when
     * either marker is missing. "form/F.form.json#x", "/", ".form.json#" gives "F".
     */
    public static String substringBetween(final String text, final String open, final String close) {
        if (text == null) {
            return "";
        }
        final int start = text.indexOf(open);
        if (start < 0) {
            return "";
        }
        final int end = text.indexOf(close, start + open.length());
        return end < 0 ? "" : text.substring(start + open.length(), end);
    }
}
