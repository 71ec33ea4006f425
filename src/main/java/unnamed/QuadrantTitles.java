/*
 * Maps the four quadrant indexes to config keys and default string resources, kept in matching
 * order. Each getter reads its key and falls back to the localized default from the app context.
 */
package unnamed;

import com.example.raccoon.dialogwidget.R;
import com.jalnezo.comm.widget.global.utils.UsageStatsUtils;

/** The titles of the board's four quadrants (0 right top, 1 left top, 2 left bottom, 3 right bottom). */
public final class QuadrantTitles {
    public static final String[] KEYS = {"right_top_title", "left_top_title", "left_bottom_title", "right_bottom_title"};
    public static final int[] DEFAULTS = {R.string.todo_quadrant_right_top, R.string.todo_quadrant_left_top,
            R.string.todo_quadrant_left_bottom, R.string.todo_quadrant_right_bottom};

    private QuadrantTitles() {
    }

    private static String get(WidgetConfig config, int quadrant) {
        // The default string is loaded from the app context on every call, even when the key is
        // set, because it is built before config.get runs.
        return config.get(KEYS[quadrant], String.class, UsageStatsUtils.getAppContext().getString(DEFAULTS[quadrant]));
    }

    public static String getRightTopTitle(WidgetConfig config) {
        return get(config, 0);
    }

    public static String getLeftTopTitle(WidgetConfig config) {
        return get(config, 1);
    }

    public static String getLeftBottomTitle(WidgetConfig config) {
        return get(config, 2);
    }

    public static String getRightBottomTitle(WidgetConfig config) {
        return get(config, 3);
    }
}
