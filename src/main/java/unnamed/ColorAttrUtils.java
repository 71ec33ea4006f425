/*
 * Stores only the RGB part of the colour under primary_color and adds the alpha back when reading.
 */
package unnamed;

/** The clock's first colour (the badge of the month and week clocks, the creative clock's hour). */
public final class ColorAttrUtils {
    public static final String KEY = "primary_color";

    private ColorAttrUtils() {
    }

    /** The colour (rgbDef when unset) with the given alpha. */
    public static int getColor(WidgetConfig config, int rgbDef, int alpha) {
        // Masking with 0xFFFFFF drops any stored alpha, so alpha 0x80 with a stored 0xFF112233
        // gives 0x80112233.
        return (alpha & 0xff) << 24 | (config.get(KEY, Integer.class, rgbDef) & 0xFFFFFF);
    }

    public static void setColor(WidgetConfig config, int color, int alpha) {
        config.put(KEY, color & 0xFFFFFF);
    }
}
