/*
 * Reads the row count stored under KEY in a widget's config, 2 when none is set.
 */
package unnamed;

/** How many rows a grid of shortcuts or apps has. */
public final class GridRowUtils {
    public static final String KEY = "grid_rows";

    private GridRowUtils() {
    }

    public static int getRows(WidgetConfig config) {
        return config.get(KEY, Integer.class, 2);
    }
}
