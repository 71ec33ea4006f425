/*
 * Stores the clock's secondary colour as RGB only and puts an alpha on it each time it is read.
 */
package unnamed;

/** The clock's second colour (the digits of the month and week clocks, the creative clock's minute). */
public final class AlphaColorUtils {
    public static final String KEY = "secondary_color";

    private AlphaColorUtils() {
    }

    /** The colour (rgbDef when unset) with the given alpha. */
    public static int getAlphaColor(WidgetConfig config, int rgbDef, int alpha) {
        // Alpha is masked to 8 bits and the stored value to 24; for example alpha 0x80 over a
        // stored 0x12345678 gives 0x80345678.
        return (alpha & 0xff) << 24 | (config.get(KEY, Integer.class, rgbDef) & 0xFFFFFF);
    }

    public static void setAlphaColor(WidgetConfig config, int color, int alpha) {
        // Only the RGB bits are kept; the alpha comes from each getAlphaColor call.
        config.put(KEY, color & 0xFFFFFF);
    }
}
