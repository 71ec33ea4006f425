/*
 * Reads the date colour and combines it with an alpha supplied by the caller.
 */
package unnamed;

/** The creative clock's date colour. */
public final class TextColorUtils {
    public static final String KEY = "date_color";

    private TextColorUtils() {
    }

    /** The colour (rgbDef when unset) with the given alpha. */
    public static int getTextColor(WidgetConfig config, int rgbDef, int alpha) {
        // Only the low byte of alpha is used and any stored alpha is dropped: alpha 0x80 with
        // 0xFF0000 gives 0x80FF0000, and alpha 300 becomes 44.
        return (alpha & 0xff) << 24 | (config.get(KEY, Integer.class, rgbDef) & 0xFFFFFF);
    }
}
