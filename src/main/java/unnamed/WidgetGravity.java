/*
 * Reads a style's text gravity, a Gravity constant stored as an integer under "text_gravity".
 */
package unnamed;

import android.view.Gravity;

/** The style's text gravity: Gravity.LEFT, CENTER or RIGHT; centred by default. */
public final class WidgetGravity {
    public static final String KEY = "text_gravity";

    private WidgetGravity() {
    }

    public static int getGravity(WidgetConfig config) {
        return getGravity(config, Gravity.CENTER);
    }

    public static int getGravity(WidgetConfig config, int def) {
        // The stored value is returned as is; it is not checked against LEFT, CENTER or RIGHT.
        return config.get(KEY, Integer.class, def);
    }
}
