package ch.e2e.builder.compiler.utils;

/**
 * Reads settings that can be changed from outside the program: an environment variable of the
 * key's name, else a system property of that name (keys with dots or dashes can only be set as
 * "-Dkey=value"), else the given default.
 */
public class EnvUtils {

    private EnvUtils() {
    }

    public static String get(final String key, final String defaultValue) {
        final String value = lookUp(key);
        return value != null ? value : defaultValue;
    }

    public static int get(final String key, final int defaultValue) {
        final String value = lookUp(key);
        if (value == null) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (final NumberFormatException exception) {
            throw new IllegalArgumentException("Setting " + key + " is not a whole number: " + value, exception);
        }
    }

    /**
     * "true" in any case is true, any other value false.
     */
    public static boolean get(final String key, final boolean defaultValue) {
        final String value = lookUp(key);
        return value != null ? Boolean.parseBoolean(value.trim()) : defaultValue;
    }

    private static String lookUp(final String key) {
        final String value = System.getenv(key);
        return value != null ? value : System.getProperty(key);
    }
}
