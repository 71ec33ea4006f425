/*
 * Reads the icon alpha of the grid from config under KEY, using the caller's default when it is
 * unset.
 */
package unnamed;

/** The alpha (0..255) of the shortcut grid's icons. */
public final class AlphaUtils {
    public static final String KEY = "icon_alpha";

    private AlphaUtils() {
    }

    public static int getAlpha(WidgetConfig config, int def) {
        return config.get(KEY, Integer.class, def);
    }
}
