/*
 * Reads the usage grid's column count from KEY_COLUMNS, returning the stored number as is, or 2
 * when unset.
 */
package unnamed;

/** The columns of a usage grid: 1 or 2. */
public final class LayoutUtils {
    public static final String KEY_COLUMNS = "column_count";

    private LayoutUtils() {
    }

    public static int getColumnCount(WidgetConfig config) {
        return config.get(KEY_COLUMNS, Integer.class, 2);
    }
}
