/*
 * Reads the Gravity constant under KEY. An unset key gives Gravity.RIGHT, and any stored integer
 * is returned as it is.
 */
package unnamed;

import android.view.Gravity;

/** Where the author line sits: Gravity.LEFT, CENTER or RIGHT; right by default. */
public final class WidgetAlignment {
    public static final String KEY = "author_gravity";

    private WidgetAlignment() {
    }

    public static int getAlignment(WidgetConfig config) {
        return config.get(KEY, Integer.class, Gravity.RIGHT);
    }
}
