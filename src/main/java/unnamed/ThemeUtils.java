/*
 * Reads and writes the background colour, stored and returned without alpha.
 */
package unnamed;

/** The style's background colour (RGB). */
public final class ThemeUtils {
    public static final String KEY_BG_COLOR = "bg_color";

    private ThemeUtils() {
    }

    public static int getBgColor(WidgetConfig config, int def) {
        // Any alpha is removed, even from def: 0x80123456 gives 0x123456.
        return config.get(KEY_BG_COLOR, Integer.class, def) & 0xFFFFFF;
    }

    public static void setBgColor(WidgetConfig config, int rgb) {
        // Only RGB is stored, so any alpha passed in is lost.
        config.put(KEY_BG_COLOR, rgb & 0xFFFFFF);
    }
}
