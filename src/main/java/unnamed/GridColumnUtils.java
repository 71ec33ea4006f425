/*
 * Reads the column count stored under KEY in a widget's config, 2 when nothing is set.
 */
package unnamed;

/** How many columns a grid or a list of shortcuts or apps has. */
public final class GridColumnUtils {
    public static final String KEY = "grid_columns";

    private GridColumnUtils() {
    }

    public static int getColumns(WidgetConfig config) {
        return config.get(KEY, Integer.class, 2);
    }
}
