/*
 * Two static StringBuilder factories, each returning a builder already holding the prefix so the
 * caller can keep appending.
 */
package unnamed;

/** Helpers for the widget views and their error logs. */
public final class WidgetViewUtils {
    private WidgetViewUtils() {
    }

    /** A text that starts with prefix, for the caller to append to. */
    public static StringBuilder newBuilder(String prefix) {
        return new StringBuilder(prefix);
    }

    /** "<prefix><exception class>: " for the caller to append the message to. */
    public static StringBuilder buildErrorLog(Throwable e, String prefix) {
        // Uses the exception's full class name, for example java.io.IOException, and adds nothing
        // of its message or cause.
        return new StringBuilder(prefix).append(e.getClass().getName()).append(": ");
    }
}
