/*
 * Builds message strings by plain concatenation.
 */
package unnamed;

/** Builds the app's error messages. */
public final class StringUtil {
    private StringUtil() {
    }

    /**
     * Returns a new builder, so callers can append more parts.
     */
    public static StringBuilder startMessage(String start) {
        return new StringBuilder(start);
    }

    /**
     * ("size ", 3) gives "size 3".
     */
    public static String formatMessage(String start, int value) {
        return start + value;
    }
}
